/*
 * Task states. Tasks start Invalid, and Completed forces progress to 1.
 */
package unnamed;

public enum TaskState {
	Started, Downloading, Waiting, Paused, Completed, Invalid
}
