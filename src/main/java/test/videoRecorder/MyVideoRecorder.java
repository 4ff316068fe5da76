/*
 * Draws frames into one shared RGB image and appends each finished frame to an AVI stream, using a
 * one-permit semaphore to keep drawing and frame writing apart. Callers draw through getGraphics
 * between acquire and release, call finishFrame per frame, then finishVideo.
 */
package test.videoRecorder;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Semaphore;

public class MyVideoRecorder {
	
	private AVIOutputStream out;
	private Graphics g;
	private BufferedImage img;
	/**
	 * Has a single permit and is not reentrant, so a thread holding it from acquire must release
	 * before calling finishFrame or finishVideo, or it blocks forever.
	 */
	private Semaphore lock;

	/**
	 * Recorder that saves drawn frames to an AVI video file.
	 */
	public MyVideoRecorder(File file, int framerate, float quality, int width, int height) {

		try {
			lock = new Semaphore(1);
			lock.acquire();
			// If the stream cannot be created, out stays null, so later frame writes and closing
			// are skipped.
			out = new AVIOutputStream(file, AVIOutputStream.VideoFormat.JPG, 24);
			out.setVideoCompressionQuality(quality);
			out.setTimeScale(1);
			out.setFrameRate(framerate);
			img  = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			g = img.createGraphics();
		} catch (Exception e) {
			System.out.println("Exception in video creation.");
			e.printStackTrace();
		} finally {
			lock.release();
		}
	}

	public void acquire() {
		try {
			lock.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	public void release() {
		lock.release();
	}

	public Graphics getGraphics() {
		return g;
	}

	public BufferedImage getImage() {
		return img;
	}

	public void finishFrame() {
		try {
			lock.acquire();
			try {
				if (out != null) out.writeFrame(img);
			} finally { lock.release(); }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void finishVideo() {
		try {
			lock.acquire();
			try {
				if (out != null) {
					out.close();
					// Setting out to null makes repeated finishVideo calls and any later
					// finishFrame calls do nothing.
					out = null;
				}
			} finally { lock.release(); }
		} catch (Exception e) { e.printStackTrace(); }
	}
}
