package org.webrtc.moxtra;

/** Network quality of a roster. */
public class MXRosterNetwork {

	/**
	 * Derived from the native integer code by position in E_MXAudioQuality.
	 */
	public E_MXAudioQuality quality;
	
	/** Audio stream ssrc. */
	public int ssrc;
	
	/** UDP loss rate. */
	public int udpLossRate;
	
	/** TCP latency. */
	public int tcpLatency;
	
	/** Audio stream jitter value. */
	public int jitter;
	
	/**
	 * 
	 * Audio stream quality.
	 *
	 */
    public enum E_MXAudioQuality {
    	/** Good audio quality.*/
    	AudioQualityGood(0),
    	/** Medium audio quality. */
    	AudioQualityMedium(1),
    	/** Weak audio quality. */
    	AudioQualityWeak(2),
    	/** Bad audio quality. */
    	AudioQualityBad(3);
    	
    	/**
    	 * Each code equals the constant's ordinal. The constructor indexes values() by position,
    	 * so reordering the constants changes how native codes map.
    	 */
    	private int code;

        E_MXAudioQuality(int code){
          this.code = code;
        }
        
        public int getValue(){
          return code;
        }
    }
    
	/**
	 * Construct a roster network quality object using native network status as input.
	 * @param ssrc Ssrc of the stream.
	 * @param udpLossRate UDP loss rate.
	 * @param tcpLatency TCP latency.
	 * @param jitter  Audio jitter value.
	 * @param quality Audio quality.
	 */
	public MXRosterNetwork(int ssrc, int udpLossRate, int tcpLatency,
			int jitter, int quality) {
		this.ssrc = ssrc;
		this.udpLossRate = udpLossRate;
		this.tcpLatency = tcpLatency;
		this.jitter = jitter;
        // Maps 0..3 by position, e.g. 2 gives AudioQualityWeak. Any other value throws
        // ArrayIndexOutOfBoundsException.
        this.quality = E_MXAudioQuality.values()[quality];
	}
	
	@Override
	public String toString() {
		// Labels are the constant names without the AudioQuality prefix.
		String qualityStr = "Good";
		switch (quality) {
		case AudioQualityGood:
			qualityStr = "Good";
			break;
		case AudioQualityMedium:
			qualityStr = "Medium";
			break;
		case AudioQualityWeak:
			qualityStr = "Weak";
			break;
		case AudioQualityBad:
			qualityStr = "Bad";
			break;
		default:
			break;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<<ssrc = ").append(this.ssrc);
		sb.append(", udpLossRate = ").append(this.udpLossRate);
		sb.append(", tcpLatency = ").append(this.tcpLatency);
		sb.append(", jitter = ").append(this.jitter);
		sb.append(", quality = ").append(qualityStr).append(">>");
		return sb.toString();
	}
}
