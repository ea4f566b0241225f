/*
 * States of the voice search bar. SpeechRecognizerListener sets IDLE and RECORDING.
 */
package unnamed;

public enum VoiceSearchState {
	IDLE,
	RECORDING,
	RECOGNIZING
}
