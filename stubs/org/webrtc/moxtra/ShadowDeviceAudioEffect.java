package org.webrtc.moxtra;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Stand-in for the device's audio effects: Robolectric's ShadowAudioEffect fills no descriptor for
 * SDK 35's native_setup, so a created effect would have none. Like a device, this gives the created
 * effect the descriptor of the added effect whose type matches.
 */
@Implements(AudioEffect.class)
public class ShadowDeviceAudioEffect extends ShadowAudioEffect {
    @Implementation
    protected int native_setup(Object audioEffectThis, String type, String uuid, int priority,
            int audioSession, int deviceType, String deviceAddress, int[] id, Object[] desc,
            Parcel attributionSource, boolean probe) {
        for (AudioEffect.Descriptor descriptor : queryEffects()) {
            if (descriptor.type.toString().equals(type)) {
                desc[0] = descriptor;
                break;
            }
        }
        return 0;
    }
}
