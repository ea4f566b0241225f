/*
 * Four media categories; Photo takes IMAGE as its default type.
 */
package unnamed;

public enum MediaType {
	APP,
	IMAGE,
	MEDIA,
	MUSIC
}
