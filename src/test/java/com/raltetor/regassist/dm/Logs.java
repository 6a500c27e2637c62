package com.raltetor.regassist.dm;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures what the library logs to standard error while a piece of code runs. */
public final class Logs {

	/**
	 * The stream is restored in finally, so code that throws does not leave standard error
	 * redirected.
	 */
	public static String of(Runnable code) {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Auto-flush makes each write land in the buffer at once.
		System.setErr(new PrintStream(out, true));
		try {
			code.run();
		} finally {
			System.setErr(err);
		}
		return out.toString();
	}
}
