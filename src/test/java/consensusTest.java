import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class consensusTest {

	@Test
	public void takesTheMajorityOfFullLengthLinesWithTiesToTheSmallerAndSpacesUncounted() {
		// column 1: 1,1,2; column 2: a space, then a tie of 1 and 2 (the long line is left out);
		// column 5: spaces only
		consensus cons = new consensus("1 21 \n1122 \n2222222\n2221 \n", 5);
		assertEquals("1121-", cons.getConsensus());
	}
}
