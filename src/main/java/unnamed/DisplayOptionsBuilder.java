/*
 * Collects image display settings through chained setters and passes itself to the DisplayOptions
 * constructor in build(), which can read the package-private fields directly. Defaults apply until
 * a setter or copyFrom overwrites them. copyFrom lets a caller start from an existing
 * DisplayOptions and change only some of its settings.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class DisplayOptionsBuilder {
	int stubResId = 0;
	int loadingResId = 0;
	int failResId = 0;
	Drawable stubDrawable = null;
	Drawable loadingDrawable = null;
	Drawable failDrawable = null;
	boolean cacheOnDisk = false;
	boolean cacheInMemory = false;
	boolean considerExif = false;
	DecodeType decodingType = DecodeType.IN_SAMPLE_POWER_OF_2;
	/**
	 * Each builder starts with its own Options object, but copyFrom replaces it with the source's
	 * object by reference, so both then share the same instance.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	int displayDelay = 0;
	boolean resetBeforeLoading = false;
	Object extraData = null;
	ImageDecoder preProcessor = null;
	ImageDecoder postProcessor = null;
	/**
	 * Defaults to the factory's bitmap displayer. setDisplayer refuses null, so only copyFrom can
	 * set this to whatever value the source holds.
	 */
	ImageDisplayer displayer = ImageLoaderFactory.createBitmapDisplayer();
	Handler handler = null;
	boolean syncLoading = false;

	/**
	 * Marks the decode options purgeable and input-shareable. These Android flags let decoded
	 * bitmap memory be reclaimed and let the bitmap keep a reference to its input data instead of
	 * copying it.
	 */
	public DisplayOptionsBuilder() {
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
	}

	public DisplayOptionsBuilder setStubResId(int stubResId) {
		this.stubResId = stubResId;
		return this;
	}

	public DisplayOptionsBuilder setLoadingResId(
			int loadingResId) {
		this.loadingResId = loadingResId;
		return this;
	}

	public DisplayOptionsBuilder setFailResId(int failResId) {
		this.failResId = failResId;
		return this;
	}

	public DisplayOptionsBuilder setCacheInMemory(
			boolean cacheInMemory) {
		this.cacheInMemory = cacheInMemory;
		return this;
	}

	public DisplayOptionsBuilder setConsiderExif(
			boolean considerExif) {
		this.considerExif = considerExif;
		return this;
	}

	public DisplayOptionsBuilder setDecodingType(
			DecodeType decodingType) {
		this.decodingType = decodingType;
		return this;
	}

	public DisplayOptionsBuilder setDisplayer(
			ImageDisplayer displayer) {
		// Throws IllegalArgumentException on null, so a displayer set through this method is never
		// null.
		if (displayer == null)
			throw new IllegalArgumentException("displayer can't be null");
		this.displayer = displayer;
		return this;
	}

	/**
	 * Copies every field of options, including the drawables, processors, handler and extra data,
	 * which have no setters here. Object fields are shared by reference, not duplicated.
	 */
	public DisplayOptionsBuilder copyFrom(
			DisplayOptions options) {
		this.stubResId = options.stubResId;
		this.loadingResId = options.loadingResId;
		this.failResId = options.failResId;
		this.stubDrawable = options.stubDrawable;
		this.loadingDrawable = options.loadingDrawable;
		this.failDrawable = options.failDrawable;
		this.cacheOnDisk = options.cacheOnDisk;
		this.cacheInMemory = options.cacheInMemory;
		this.considerExif = options.considerExif;
		this.decodingType = options.decodingType;
		this.decodeOptions = options.decodeOptions;
		this.displayDelay = options.displayDelay;
		this.resetBeforeLoading = options.resetBeforeLoading;
		this.extraData = options.extraData;
		this.preProcessor = options.preProcessor;
		this.postProcessor = options.postProcessor;
		this.displayer = options.displayer;
		this.handler = options.handler;
		this.syncLoading = options.syncLoading;
		return this;
	}

	/**
	 * Each call creates a new DisplayOptions from the builder's current field values.
	 */
	public DisplayOptions build() {
		return new DisplayOptions(this);
	}
}
