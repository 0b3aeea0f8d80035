import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The 設定 dialog, and the rules its settings steer.
public class SetFSpTest {
	frspider a;

	@Before public void setUp() throws Exception { a=AppletHost.start(); }
	@After public void tearDown() { AppletHost.frame.dispose(); }

	// Presses 設定 from another thread (the dialog is modal), chooses Kのみ, the message off and
	// back 3, then presses OK or cancel and waits for actionPerformed to return.
	void settings(boolean ok) throws Exception {
	  AppletHost.clickstock(a);
	  Thread t=new Thread(()->a.actionPerformed(new ActionEvent(a.setbt,ActionEvent.ACTION_PERFORMED,"")));
	  t.start();
	  SetFSp d=null;
	  for(int i=0;i<100&&d==null;i++) {
		for(Window w:Window.getWindows()) if(w instanceof SetFSp&&w.isShowing()) d=(SetFSp)w;
		Thread.sleep(50);
	  }
	  assertNotNull(d);
	  SetFSp dd=d;
	  EventQueue.invokeAndWait(()->{
		dd.bagrp.setSelectedCheckbox(dd.bacb[1]);
		dd.msgcb.setState(false);
		dd.dispatchEvent(new MouseEvent(dd,MouseEvent.MOUSE_PRESSED,0,0,
		  dd.bkx+3*(frspider.cdw+6)+5,dd.bky+5,1,false,1));
		Button bt=ok?dd.okbt:dd.cnbt;
		bt.dispatchEvent(new ActionEvent(bt,ActionEvent.ACTION_PERFORMED,""));
	  });
	  t.join(5000);
	  assertFalse(t.isAlive());
	}

	@Test public void settingsTaken() throws Exception {
	  settings(true);
	  assertEquals(1,frspider.bafl);
	  assertEquals(3,frspider.backnum);
	  assertFalse(frspider.msgfl);
	  FrspiderTest.assertDealt(a);
	}

	@Test public void settingsCancelled() throws Exception {
	  settings(false);
	  assertEquals(2,frspider.bafl);
	  assertEquals(1,frspider.backnum);
	  assertTrue(frspider.msgfl);
	  assertEquals(17,a.tenum);
	}

	// Column 0 empty, column 1 a King, column 2 a 5; then a layout with no move left.
	@Test public void emptyColumnRules() throws Exception {
	  int[][] cols={{},{13},{18}};
	  for(int fl=0;fl<=2;fl++) {
		for(int c=1;c<=2;c++) {
		  AppletHost.lay(a,cols,new int[]{1,1,1});
		  frspider.bafl=fl;
		  AppletHost.clickcard(a,c,1);
		  AppletHost.clickempty(a,0);
		  // bafl 0 nothing, bafl 1 the King only, bafl 2 any card
		  assertEquals("bafl "+fl+" column "+c,fl==2||(fl==1&&c==1),a.ba[0][0]==1);
		}
	  }
	  AppletHost.lay(a,PlayTest.STUCK,PlayTest.STUCKOP);
	  frspider.bafl=1;
	  frspider.msgfl=false;
	  AppletHost.clickempty(a,0);
	  assertTrue(a.finishfl);
	}
}
