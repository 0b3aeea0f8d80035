/*
 * Tests that start the applet through AppletHost and check the first deal, dealing from the stock,
 * a new game from trybt, and selecting a card.
 */
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Start, deal, new game and selection, through the applet as its host starts it.
public class FrspiderTest {
	frspider a;

	@Before public void setUp() throws Exception { a=AppletHost.start(); }
	@After public void tearDown() { AppletHost.frame.dispose(); }

	/**
	 * Twenty-eight column cards plus 24 stock cards make 52, so all of 1..52 present with size 52
	 * rules out duplicates and out-of-range values.
	 */
	static void assertDealt(frspider a) {
	  Set<Integer> seen=new HashSet<>();
	  for(int i=0;i<7;i++) {
		assertEquals(4,a.ba[0][i]);
		assertEquals(4,a.op[i]);
		for(int j=1;j<=4;j++) seen.add(a.ba[j][i]);
	  }
	  assertEquals(24,a.tenum);
	  for(int i=0;i<24;i++) seen.add(a.te[i]);
	  for(int n=1;n<=52;n++) assertTrue("card "+n,seen.contains(n));
	  assertEquals(52,seen.size());
	}

	@Test public void start() {
	  assertEquals(71,frspider.cdw);
	  assertEquals(96,frspider.cdh);
	  assertDealt(a);
	}

	@Test public void deal() throws Exception {
	  // te[23] is the stock's top; one click gives every column a card, so tenum drops from 24 to
	  // 17 and that card lands in row 5 of column 0.
	  int top=a.te[23];
	  AppletHost.clickstock(a);
	  assertEquals(17,a.tenum);
	  assertEquals(top,a.ba[5][0]);
	  for(int i=0;i<7;i++) assertEquals(5,a.ba[0][i]);
	  // 24 is 3*7+3, so the fourth deal reaches only columns 0 to 2, giving 8 cards there and 7
	  // elsewhere.
	  for(int k=0;k<3;k++) AppletHost.clickstock(a);
	  assertEquals(0,a.tenum);
	  for(int i=0;i<7;i++) assertEquals(i<3?8:7,a.ba[0][i]);
	}

	@Test public void newGame() throws Exception {
	  AppletHost.clickstock(a);
	  a.actionPerformed(new ActionEvent(a.trybt,ActionEvent.ACTION_PERFORMED,""));
	  assertDealt(a);
	}

	@Test public void selection() throws Exception {
	  BufferedImage img=(BufferedImage)a.imgbf;
	  // These are coordinates in the offscreen buffer, without zx or zy, for row 4 of column 0;
	  // after selection its blue value must drop.
	  int x=a.bax+5,y=a.bay+3*a.h+5;
	  int before=img.getRGB(x,y)&0xff;
	  AppletHost.clickcard(a,0,4);
	  assertTrue(a.chofl);
	  assertEquals(0,a.bfx);
	  assertEquals(4,a.bfy);
	  assertTrue((img.getRGB(x,y)&0xff)<before);
	}
}
