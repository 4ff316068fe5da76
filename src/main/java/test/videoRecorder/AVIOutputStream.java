/*
 * Turns each BufferedImage into one JPEG-compressed sample of a single MJPG video track in an AVI
 * file. The time scale and frame rate setters must run before the first writeFrame, because that
 * call builds the track from those fields and from the first image's size, while quality is read
 * again on every frame.
 */
package test.videoRecorder;

import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.*;
import javax.imageio.stream.ImageOutputStream;

public class AVIOutputStream extends org.monte.media.avi.AVIOutputStream {

	public enum VideoFormat { JPG }

	private int depth, timeScale, frameRate;
	private float quality;

	public AVIOutputStream(File file, VideoFormat format, int depth) throws IOException {
		super(file);
		this.depth = depth;
	}

	public void setVideoCompressionQuality(float quality) {
		this.quality = quality;
	}

	public void setTimeScale(int timeScale) {
		this.timeScale = timeScale;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public void writeFrame(BufferedImage img) throws IOException {
		if (tracks.isEmpty()) addVideoTrack("MJPG", timeScale, frameRate, img.getWidth(), img.getHeight(), depth, 1);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(img, null, null), param);
		ios.close();
		// Track 0 is the track added above, and each sample is flagged as a key frame because
		// every JPEG decodes on its own.
		writeSample(0, bytes.toByteArray(), 0, bytes.size(), true);
	}
}
