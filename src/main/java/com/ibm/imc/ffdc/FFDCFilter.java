package com.ibm.imc.ffdc;

import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The FFDCFilter class is used to process FFDCs.
 */
public class FFDCFilter {


	/** @exclude
	 * Holds the copyright string
	 */
	public static final String copyright = "Licensed Material - Property of "
			+ "IBM , 5724-I68. (c) Copyright IBM Corp. 2004 - All Rights"
			+ " Reserved. US Government Users Restricted Rights - Use"
			+ ", duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	/**
	 * Process an intercepted Exception or Error.
	 * @param throwable Caught Throwable or Exception
	 * @param sourceId Prefix for a unique identifier for this FFDC 
	 * for example "com.ibm.wmq.local.QueueManager"
	 * @param probeId Postfix for a unique identifier for this FFDC 
	 * for example "00001"
	 * @param callerThis Object providing context information
	 * @param data1 Any additional data to the FFDC such as local variables
	 */
	public static void processException (Throwable throwable, 
			String sourceId, 
			String probeId, 
			Object callerThis, 
			Object[] data1) {
		// data1 is not passed on; extra context given here appears nowhere in the output.
		IMCTestExtensions.processException(throwable, sourceId, probeId, callerThis);
	}

	/**
	 * Process an intercepted Exception or Error.
	 * @param throwable Caught Throwable or Exception
	 * @param sourceId Prefix for a unique identifier for this FFDC 
	 * for example "com.ibm.wmq.local.QueueManager"
	 * @param probeId Postfix for a unique identifier for this FFDC 
	 * for example "00001"
	 * @param callerThis Object providing context information
	 */
	synchronized public static void processException (Throwable throwable, 
			String sourceId, 
			String probeId, 
			Object callerThis) {
		// The three-argument overload routes here; the count is kept under the lock of the nested
		// class.
		IMCTestExtensions.processException(throwable, sourceId, probeId, callerThis);
	}

	/**
	 * Process an intercepted Exception or Error.
	 * @param throwable Caught Throwable or Exception
	 * @param sourceId Prefix for a unique identifier for this FFDC 
	 * for example "com.ibm.wmq.local.QueueManager"
	 * @param probeId Postfix for a unique identifier for this FFDC 
	 * for example "00001"
	 */
	public static void processException (Throwable throwable, 
			String sourceId, 
			String probeId) {
		processException(throwable, sourceId,  probeId, null);
	}

	public static class IMCTestExtensions {

		private static final boolean WRITE_FFDCS = false;
		private static final String FFDC_FILE = "ffdc.txt";
		private static FileOutputStream stream;
		private static boolean printOnNotEqualsExpected;
		private static int expectedFFDCs;
		private static int FFDCCount;
		private static String testName;

		public static void printTest(String myTestName) {
			testName = myTestName;
		}


		
		/**
		 * Counts every reported Throwable and, once setExpectedFFDCs has armed the check, prints
		 * the test name, count and stack trace to System.err for each FFDC beyond the expected
		 * number. A null throwable fails here, so callers must always pass one.
		 */
		private static synchronized void processException (Throwable throwable, 
				String sourceId, 
				String probeId, 
				Object callerThis)
		{
			CharArrayWriter writer = new CharArrayWriter();	
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			printWriter.flush();

				// The count is never capped; with 2 expected, the 3rd, 4th and later FFDCs each
				// print a message.
				FFDCCount++;
				// Reporting stays off until setExpectedFFDCs is called, so after reset nothing is
				// printed however many FFDCs arrive.
				if(printOnNotEqualsExpected
						&& (FFDCCount > expectedFFDCs)){
					
					System.err.println("In test " + testName + "\n" + 
							"Have seen " + FFDCCount + " FFDCs exceeding expected value of " 
							+ expectedFFDCs +"\n" 	+ writer.toString());	
				}
			}
		
		/**
		 * Call between tests so counts from one test do not trigger messages in the next.
		 */
		public  static void reset(){
			FFDCCount = 0;
			expectedFFDCs = 0;
			printOnNotEqualsExpected = false;
			testName = "";
				}
		/**
		 * Arms the over-count check; setting 0 makes every FFDC print.
		 */
		public static void setExpectedFFDCs(int myExpectedFFDCs) {
			expectedFFDCs = myExpectedFFDCs;
			printOnNotEqualsExpected = true;
		}
	}

}
