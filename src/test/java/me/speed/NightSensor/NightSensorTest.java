/*
 * Runs the stub server end to end: each test feeds a script of actions to standard input, then
 * checks the captured printout and the files left in the plug-in's data folder. Both saved files
 * are deleted before every test, so each test starts with no config and no sensor list.
 */
package me.speed.NightSensor;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;

public class NightSensorTest {
	static final Path DIR = Paths.get("plugins", "NightSensor");
	static final String SENSOR = "op Op\nplace 0 0 0 DAYLIGHT_DETECTOR\n", CLICK = "Op /NightSensor\nOp right 0 0 0\n";

	@Before
	public void clear() throws Exception {
		Files.deleteIfExists(DIR.resolve("config.yml"));
		Files.deleteIfExists(DIR.resolve("sensors.txt"));
	}

	String run(String actions) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Input has to be swapped in before Server.main, because the stub server's Scanner reads
		// System.in once when it starts.
		System.setIn(new ByteArrayInputStream(actions.getBytes()));
		System.setOut(new PrintStream(printed));
		Server.main(null);
		System.setOut(out);
		// Any printed line containing Click, registered or removed shrinks to just that word, so
		// the plug-in's wording can change without breaking the expected strings; look and current
		// lines pass through unchanged.
		return printed.toString().replaceAll(".*(Click|registered|removed).*", "$1");
	}

	String saved(String file) throws Exception {
		return new String(Files.readAllBytes(DIR.resolve(file)));
	}

	@Test
	public void configAndSensorsAreWrittenThenReadBack() throws Exception {
		run("");
		assertEquals("{work without command: false, display messages: true, admin destroy only: true, configversion (don't change): 1}\n", saved("config.yml"));
		// Both files are overwritten before the second run, so it starts from a config with a
		// single key and a sensor list that holds a malformed line.
		Files.write(DIR.resolve("config.yml"), "work without command: true\n".getBytes());
		Files.write(DIR.resolve("sensors.txt"), "world,5,0,0,\nbad\nworld,1,0,0,\n".getBytes());
		assertEquals("", run(SENSOR + "Guest right 0 0 0\nOp right 0 0 0\n"));
		assertEquals("world,5,0,0,\nworld,0,0,0,\n", saved("sensors.txt"));
		assertEquals("work without command: true\n", saved("config.yml"));
	}

	@Test
	public void operatorRegistersRemovesAndBreaksSensors() throws Exception {
		String command = "place 1 0 0 DAYLIGHT_DETECTOR\nGuest /NightSensor\nOp /NightSensor x\nOp right 0 0 0\n";
		String clicks = "Op /nightsensor\nOp left 0 0 0\nOp right 0 0 0\nOp /NightSensor\nOp right 2 0 0\nOp right 0 0 0\n";
		String breaks = "Guest break 0 0 0\nGuest break 1 0 0\nlook 0 0 0\nlook 1 0 0\nOp break 0 0 0\n";
		assertEquals("Click\nClick\nClick\nregistered\nClick\nremoved\nClick\nregistered\nDAYLIGHT_DETECTOR 0\nAIR 0\nremoved\n", run(SENSOR + command + clicks + CLICK + CLICK + CLICK + breaks));
		assertEquals("", saved("sensors.txt"));
	}

	@Test
	public void sensorIsPoweredFrom13700To22310() throws Exception {
		String place = "place 0 0 0 DAYLIGHT_DETECTOR 3\nplace 1 0 0 REDSTONE_LAMP_OFF\nplace 0 1 0 REDSTONE_TORCH_OFF\nplace 0 0 1 PISTON_BASE 4\n";
		// Starting at 13600, 99 ticks reach 13699 and the detector still reads 3; one more tick
		// reaches 13700 and it reads 11, which is 3 with bit 8 set.
		String night = "time 13600\ntick 99\nlook 0 0 0\ntick 1\nlook 0 0 0\nlook 1 0 0\nlook 0 1 0\nlook 0 0 1\nredstone 0 0 0 3\nredstone 1 0 0 3\n";
		// From 13599 the same 100 ticks end at 13699, still below 13700, so the data falls back to
		// 3; 22210 plus 100 ends at 22310 and stays powered, while 22211 plus 100 goes past it.
		String day = "time 13599\ntick 99\nlook 0 0 0\ntick 1\nlook 0 0 0\nredstone 0 0 0 3\ntime 22210\ntick 100\nlook 0 0 0\ntime 22211\ntick 100\nlook 1 0 0\n";
		String looks = "DAYLIGHT_DETECTOR 3\nDAYLIGHT_DETECTOR 11\nREDSTONE_LAMP_OFF 11\nREDSTONE_TORCH_ON 0\nPISTON_BASE 4\ncurrent 15\ncurrent 3\nDAYLIGHT_DETECTOR 11\n";
		assertEquals("Click\nregistered\n" + looks + "DAYLIGHT_DETECTOR 3\ncurrent 0\nDAYLIGHT_DETECTOR 11\nREDSTONE_LAMP_OFF 3\n", run(SENSOR + CLICK + place + night + day));
	}
}
