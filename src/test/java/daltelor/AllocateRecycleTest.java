/*
 * Drives AllocateRecycle.main as a console program by swapping System.in for a typed script of
 * numbers and capturing System.out, then compares the last partition table printed. The script
 * gives the memory size and then menu choices: 1 resets the size, 2 allocates an id, a size and a
 * fit, 3 frees an id, 4 displays and 5 exits.
 */
package daltelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class AllocateRecycleTest {
	static final String HEADER = "分区号\t分区大小\t起始地址\t结束地址\t状态";
	// Memory of 100 with jobs 1..6 of sizes 20, 5, 10, 5, 40, 5, then jobs 1, 3 and 5 freed:
	// free holes of 20 at 0, 10 at 25, 40 at 40 and 15 at 85.
	static final String HOLES = "100\n2\n1\n20\n1\n2\n2\n5\n1\n2\n3\n10\n1\n2\n4\n5\n1\n"
			+ "2\n5\n40\n1\n2\n6\n5\n1\n3\n1\n3\n3\n3\n5\n";

	/** Runs main on the typed numbers and returns all it printed. */
	static String run(String input) {
		// Both streams are saved so the finally block can restore them even if main throws;
		// otherwise later tests would share the redirected streams.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
			AllocateRecycle.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Carriage returns are dropped so the expected rows, joined with "\n", match on any line
		// separator.
		return bytes.toString(StandardCharsets.UTF_8).replace("\r", "");
	}

	/** The rows of the last table printed, header included. */
	static String lastTable(String output) {
		String table = output.substring(output.lastIndexOf(HEADER));
		// The table ends at the next prompt, so every script must display before it exits.
		return table.substring(0, table.indexOf("请输入操作："));
	}

	static String rows(String... rows) {
		return HEADER + "\n" + String.join("\n", rows) + "\n";
	}

	@Test
	public void startThenDisplayShowsOneFreeBlock() {
		assertEquals(rows("0\t100\t0\t99\t0"), lastTable(run("100\n4\n5\n")));
	}

	@Test
	public void reinitialiseDropsEveryAllocation() {
		assertEquals(rows("0\t50\t0\t49\t0"), lastTable(run("100\n2\n1\n30\n1\n1\n50\n4\n5\n")));
	}

	@Test
	public void eachFitPicksItsHoleAndLeavesTheRemainderFreeAfterIt() {
		// With jobs 7, 8 and 9 of size 8 and fits 1, 2 and 3, the first fit takes the 20 at 0 and
		// leaves 12, the second takes the 10 at 25 and leaves 2, and the third takes the 40 at 40
		// and leaves 32.
		String output = run(HOLES + "2\n7\n8\n1\n2\n8\n8\n2\n2\n9\n8\n3\n4\n5\n");
		assertEquals(rows("7\t8\t0\t7\t1", "0\t12\t8\t19\t0", "2\t5\t20\t24\t1",
				"8\t8\t25\t32\t1", "0\t2\t33\t34\t0", "4\t5\t35\t39\t1",
				"9\t8\t40\t47\t1", "0\t32\t48\t79\t0", "6\t5\t80\t84\t1",
				"0\t15\t85\t99\t0"), lastTable(output));
	}

	@Test
	public void freeMergesFreeNeighboursOnBothSides() {
		// Freeing job 2 after jobs 1 and 3 joins both neighbours and the last 70 into one block of
		// 100.
		String output = run("100\n2\n1\n10\n1\n2\n2\n10\n1\n2\n3\n10\n1\n3\n1\n3\n3\n3\n2\n4\n5\n");
		assertEquals(rows("0\t100\t0\t99\t0"), lastTable(output));
	}

	@Test
	public void exitReturnsWithoutReadingFurther() {
		assertFalse(run("100\n5\n4\n").contains(HEADER));
	}

	@Test
	public void everyFitRefusesAJobLargerThanEveryFreeBlock() {
		String output = run(HOLES + "4\n2\n7\n41\n1\n2\n7\n41\n2\n2\n7\n41\n3\n4\n5\n");
		// The -1 limit keeps trailing empty pieces, so the piece count minus one is the number of
		// refusals.
		assertEquals(3, output.split("没有足够的空间分配", -1).length - 1);
		String before = output.substring(0, output.lastIndexOf(HEADER));
		// The table shown before the refusals must equal the final one.
		assertEquals(lastTable(before), lastTable(output));
	}

	@Test
	public void freeingAnUnknownIdReportsIt() {
		String output = run("100\n2\n1\n30\n1\n3\n9\n4\n5\n");
		assertEquals(1, output.split("没有找到该分区", -1).length - 1);
		assertEquals(rows("1\t30\t0\t29\t1", "0\t70\t30\t99\t0"), lastTable(output));
	}
}
