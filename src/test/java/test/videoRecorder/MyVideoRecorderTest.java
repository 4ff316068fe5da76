/*
 * Checks MyVideoRecorder against the AVI it writes: its header fields, no growth when finishing
 * twice, and no exception for an unusable path or a quality of 2.
 */
package test.videoRecorder;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import org.junit.Test;

public class MyVideoRecorderTest {

	@Test(timeout = 9000)
	public void recordsFramesDrawnBetweenAcquireAndRelease() throws Exception {
		File file = File.createTempFile("video", ".avi");
		file.deleteOnExit();
		MyVideoRecorder recorder = new MyVideoRecorder(file, 5, 0.9f, 64, 48);
		recorder.acquire();
		Thread frame = new Thread(recorder::finishFrame);
		frame.start();
		frame.join(300);
		// finishFrame must stay blocked while the recorder is acquired and return once it is
		// released.
		assertTrue(frame.isAlive());
		recorder.release();
		frame.join();
		recorder.finishFrame();
		recorder.finishVideo();
		ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// In the AVI main header, offset 32 holds microseconds per frame (1,000,000 / 5 fps =
		// 200000), 48 the total frames and 64 the width.
		assertEquals(200000, avi.getInt(32));
		assertEquals(2, avi.getInt(48));
		assertEquals(64, avi.getInt(64));
		recorder.finishFrame();
		recorder.finishVideo();
		assertEquals(avi.capacity(), file.length());
		for (File target : new File[] { new File(file, "x"), file }) {
			recorder = new MyVideoRecorder(target, 5, 2, 64, 48);
			recorder.finishFrame();
			recorder.finishVideo();
		}
	}
}
