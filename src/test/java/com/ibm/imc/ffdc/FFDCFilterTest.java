/*
 * Tests the FFDC filter's reporting. Before each test, the filter's static state is reset and
 * System.err is redirected into a byte buffer; each test then sends reports through
 * processException and checks the captured text.
 */
package com.ibm.imc.ffdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.imc.ffdc.FFDCFilter.IMCTestExtensions;

public class FFDCFilterTest {

	/**
	 * Kept so restoreErr can put the real stream back; otherwise later tests would keep writing
	 * into this buffer.
	 */
	private final PrintStream originalErr = System.err;
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();

	@Before
	public void resetAndCaptureErr() {
		IMCTestExtensions.reset();
		// Autoflush pushes each printed line into the buffer before the assertions read it.
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restoreErr() {
		System.setErr(originalErr);
	}

	@Test
	public void threeOverloadsCountAlikeAndOnlyTheReportPastTheExpectedPrints() {
		IMCTestExtensions.printTest("overloads");
		IMCTestExtensions.setExpectedFFDCs(2);
		FFDCFilter.processException(new RuntimeException("first"), "src", "1");
		FFDCFilter.processException(new RuntimeException("second"), "src", "2", this);
		FFDCFilter.processException(new IllegalStateException("third"), "src", "3", this,
				new Object[] {"data"});

		String out = err.toString();
		// A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// occurrences; one means only the third report, the first past 2, printed.
		assertEquals(1, out.split("Have seen", -1).length - 1);
		assertTrue(out.contains("In test overloads\n"));
		assertTrue(out.contains("Have seen 3 FFDCs exceeding expected value of 2\n"));
		assertTrue(out.contains("java.lang.IllegalStateException: third"));
		assertTrue(out.contains("at com.ibm.imc.ffdc.FFDCFilterTest."));
		assertFalse(out.contains("second"));
	}

	@Test
	public void unarmedReportsPrintNothingButCount() {
		FFDCFilter.processException(new RuntimeException(), "src", "1");
		FFDCFilter.processException(new RuntimeException(), "src", "2");
		assertEquals("", err.toString());

		// Two reports were already counted silently, so the next is the third, past 2, and prints.
		IMCTestExtensions.setExpectedFFDCs(2);
		FFDCFilter.processException(new RuntimeException(), "src", "3");
		assertTrue(err.toString().contains("Have seen 3 FFDCs exceeding expected value of 2\n"));
	}

	@Test
	public void resetZeroesTheCountAndBlanksTheName() {
		IMCTestExtensions.printTest("before reset");
		IMCTestExtensions.setExpectedFFDCs(0);
		FFDCFilter.processException(new RuntimeException(), "src", "1");
		IMCTestExtensions.reset();
		err.reset();

		IMCTestExtensions.setExpectedFFDCs(0);
		FFDCFilter.processException(new RuntimeException(), "src", "2");
		String out = err.toString();
		// Reset blanked the name, so the header is just "In test " and a newline.
		assertTrue(out.startsWith("In test \n"));
		assertTrue(out.contains("Have seen 1 FFDCs exceeding expected value of 0\n"));
	}
}
