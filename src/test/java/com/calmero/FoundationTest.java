package com.calmero;

import static org.junit.Assert.assertEquals;

import com.calmero.sdk.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FoundationTest extends HostTest {
    @Test
    public void metaDataComesFromTheManifest() {
        assertEquals(1001, PluginFactory.getInstance().getMetaData(RuntimeEnvironment.getApplication()).getInt("QH_GAME_ID"));
    }
}
