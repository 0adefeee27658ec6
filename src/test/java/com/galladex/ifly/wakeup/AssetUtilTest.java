/*
 * Checks that copying the asset folder named "nothing" reports false, the result copyAssetFolder
 * gives when the folder lists no entries.
 */
package com.galladex.ifly.wakeup;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetUtilTest {
    @Test
    public void assetFolderWithNothingFails() {
        Application ctx = RuntimeEnvironment.getApplication();
        assertFalse(AssetUtil.copyAssetFolder(ctx, "nothing", ctx.getFilesDir() + "/nothing"));
    }
}
