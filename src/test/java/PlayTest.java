import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Moves by click and drag, the row limit, the hint and the win, on layouts set in ba and op.
public class PlayTest {
	// No move left: column 0 empty, a King face down in column 1, Aces and a 4 elsewhere.
	static final int[][] STUCK={{},{5,26,35},{43},{1},{14},{27},{40}};
	static final int[] STUCKOP={1,3,1,1,1,1,1};
	// Column 0: two face down over a face-up 8 and 7 of suit 0; column 1 a 9 of suit 1,
	// column 2 a 9 of suit 0.
	static final int[][] RUN={{50,51,8,7},{22},{9}};
	static final int[] RUNOP={3,1,1};
	frspider a;

	@Before public void setUp() throws Exception { a=AppletHost.start(); }
	@After public void tearDown() { AppletHost.frame.dispose(); }

	void assertMoved() {
	  assertEquals(2,a.ba[0][0]);
	  assertEquals(2,a.op[0]);
	  assertArrayEquals(new int[]{3,9,8,7},new int[]{a.ba[0][2],a.ba[1][2],a.ba[2][2],a.ba[3][2]});
	  assertEquals(2,a.dinum);
	}

	@Test public void clickMove() throws Exception {
	  AppletHost.lay(a,RUN,RUNOP);
	  assertEquals(1,a.dinum);
	  AppletHost.clickcard(a,0,3);
	  AppletHost.clickcard(a,1,1);
	  assertEquals(4,a.ba[0][0]);
	  assertEquals(1,a.ba[0][1]);
	  assertEquals(3,a.op[0]);
	  AppletHost.clickcard(a,0,3);
	  AppletHost.clickcard(a,2,1);
	  assertMoved();
	}

	@Test public void dragMove() throws Exception {
	  AppletHost.lay(a,RUN,RUNOP);
	  int x=AppletHost.colx(a,0),y=AppletHost.rowy(a,0,3);
	  AppletHost.drag(a,x,y,x+2,y+30);
	  assertEquals(4,a.ba[0][0]);
	  // no drop while a click selection is pending; the selection stays
	  AppletHost.clickcard(a,1,1);
	  AppletHost.drag(a,x,y,AppletHost.colx(a,2),AppletHost.rowy(a,2,1));
	  assertEquals(4,a.ba[0][0]);
	  assertTrue(a.chofl);
	  AppletHost.clickcard(a,1,1);
	  AppletHost.drag(a,x,y,AppletHost.colx(a,2),AppletHost.rowy(a,2,1));
	  assertMoved();
	}

	@Test public void row30() throws Exception {
	  int[] c0=new int[29];
	  for(int j=0;j<28;j++) c0[j]=14+j;
	  c0[28]=13;
	  AppletHost.lay(a,new int[][]{c0,{12,11}},new int[]{29,1});
	  AppletHost.clickcard(a,1,1);
	  AppletHost.clickcard(a,0,29);
	  assertEquals(29,a.ba[0][0]);
	  assertEquals(2,a.ba[0][1]);
	}

	void hint() throws Exception {
	  for(int k=0;k<2;k++) AppletHost.mouse(a,java.awt.event.MouseEvent.MOUSE_CLICKED,a.allx+15,5,3);
	}

	@Test public void hintAndStuck() throws Exception {
	  AppletHost.lay(a,STUCK,STUCKOP);
	  frspider.bafl=1;
	  AppletHost.clickempty(a,0);
	  assertFalse(a.finishfl);
	  hint();
	  assertFalse(a.chofl);
	  AppletHost.lay(a,new int[][]{{9},{30,8}},new int[]{1,2});
	  hint();
	  assertTrue(a.chofl);
	  assertEquals(1,a.bfx);
	  assertEquals(2,a.bfy);
	}

	@Test public void win() throws Exception {
	  int[][] cols=new int[5][];
	  for(int s=0;s<4;s++) {
		cols[s]=new int[s<3?13:12];
		for(int j=0;j<cols[s].length;j++) cols[s][j]=s*13+13-j;
	  }
	  cols[4]=new int[]{40};
	  AppletHost.lay(a,cols,new int[]{1,1,1,1,1});
	  frspider.bafl=1;
	  AppletHost.clickcard(a,4,1);
	  AppletHost.clickcard(a,3,12);
	  assertEquals(52,a.dinum);
	  assertTrue(a.finishfl);
	  // no red 「これ以上、置けません。」 was drawn
	  BufferedImage img=(BufferedImage)a.imgbf;
	  for(int x=a.tex;x<a.tex+100;x++)
		for(int y=a.tey+frspider.cdh+60;y<a.tey+frspider.cdh+105;y++)
		  assertNotEquals(0xff0000,img.getRGB(x,y)&0xffffff);
	  a.th.join(5000);
	  assertEquals(17,a.mtnum);
	}
}
