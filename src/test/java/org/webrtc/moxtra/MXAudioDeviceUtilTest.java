/*
 * Checks MXAudioDeviceUtil.shouldUseJavaAPI across device brand, model, SDK level and installed
 * echo cancellers, all set through Robolectric shadows. The answer is cached in the static
 * computedUseJavaAPI, where -1 means not yet computed. Each check therefore resets the cache
 * before the next decision is read.
 */
package org.webrtc.moxtra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MXAudioDeviceUtilTest {
    @Before
    public void clearCache() {
        // The cache is static and outlives each test instance, and ShadowAudioEffect.reset empties
        // the effects registered by earlier tests.
        ReflectionHelpers.setStaticField(MXAudioDeviceUtil.class, "computedUseJavaAPI", -1);
        ShadowAudioEffect.reset();
    }

    private static void addEchoCanceller(String implementor) {
        // Registers a pre-processing effect of the echo canceller type under a fresh UUID, so
        // calls differ only in the implementor name.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_AEC.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_PRE_PROCESSING, "AEC", implementor));
    }

    private static boolean check(String model) {
        ShadowBuild.setModel(model);
        boolean result = MXAudioDeviceUtil.shouldUseJavaAPI();
        // Clearing the cache after reading lets the next call see changed Build or effect values.
        ReflectionHelpers.setStaticField(MXAudioDeviceUtil.class, "computedUseJavaAPI", -1);
        return result;
    }

    @Test
    public void decidesFromBrandSdkModelAndEchoCanceller() {
        ShadowBuild.setBrand("Amazon");
        assertTrue(check("SD4930UR"));
        ShadowBuild.setBrand("google");
        // At SDK 15 a google Nexus 5 must stay off the Java API.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        assertFalse(check("Nexus 5"));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);

        // At SDK 35 with no echo canceller neither model qualifies. An echo canceller from another
        // vendor turns on Nexus 5 but not Pixel 8, which qualifies only once the implementor is
        // NXP Software Ltd.
        assertFalse(check("Nexus 5"));
        assertFalse(check("Pixel 8"));
        addEchoCanceller("Other Vendor");
        assertTrue(check("Nexus 5"));
        assertFalse(check("Pixel 8"));
        ShadowAudioEffect.reset();
        addEchoCanceller("NXP Software Ltd.");
        assertTrue(check("Pixel 8"));
    }

    @Test
    public void resultIsCached() {
        ShadowBuild.setModel("Nexus 5");
        // Nexus 5 with no canceller gives false. The next call would give true if recomputed,
        // because it is a Pixel 8 with an NXP canceller, yet it still returns the cached false.
        assertFalse(MXAudioDeviceUtil.shouldUseJavaAPI());
        addEchoCanceller("NXP Software Ltd.");
        ShadowBuild.setModel("Pixel 8");
        assertFalse(MXAudioDeviceUtil.shouldUseJavaAPI());
    }
}
