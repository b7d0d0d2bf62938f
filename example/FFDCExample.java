import com.ibm.imc.ffdc.FFDCFilter;

/**
 * A caller of the FFDC filter: expects args[0] FFDCs, then parses each further argument as an
 * int and reports each NumberFormatException. Every report beyond the expected number prints
 * a message to System.err.
 */
public class FFDCExample {

	public static void main(String[] args) {
		FFDCFilter.IMCTestExtensions.printTest("FFDCExample");
		// args[0] must hold an int, else this throws before any argument is parsed.
		FFDCFilter.IMCTestExtensions.setExpectedFFDCs(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) {
			try {
				Integer.parseInt(args[i]);
			} catch (NumberFormatException e) {
				// The argument index serves as the probe id.
				FFDCFilter.processException(e, "FFDCExample", String.valueOf(i));
			}
		}
	}
}
