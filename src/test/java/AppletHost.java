import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;

// The host's part for tests: code base = the folder with the art, the applet in an 800x600 Frame shown as the host shows it,
// init() and start() on the event thread, then the wait for the loader thread. Mouse events go
// through dispatchEvent on the event thread, at screen positions (offset by zx, zy).
class AppletHost {
	static Frame frame;

	static frspider start() throws Exception {
	  URL base=new File("src/main/applet/").toURI().toURL();
	  Object host=Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
		new Class<?>[]{AppletStub.class,AppletContext.class},(p,m,args)->{
		  switch(m.getName()) {
		  case "getCodeBase": case "getDocumentBase": return base;
		  case "getAppletContext": return p;
		  case "getImage": return Toolkit.getDefaultToolkit().createImage((URL)args[0]);
		  case "isActive": return true;
		  default: return null;
		  }
		});
	  frspider a=new frspider();
	  a.setStub((AppletStub)host);
	  frame=new Frame();
	  frame.setLayout(null);
	  frame.add(a);
	  a.setBounds(0,0,800,600);
	  frame.setSize(800,600);frame.setVisible(true);
	  Thread[] th=new Thread[1];
	  EventQueue.invokeAndWait(()->{ a.init(); a.start(); th[0]=a.th; });
	  th[0].join(20000);
	  return a;
	}

	static void mouse(frspider a,int id,int x,int y,int button) throws Exception {
	  MouseEvent e=new MouseEvent(a,id,System.currentTimeMillis(),0,x,y,1,false,button);
	  EventQueue.invokeAndWait(()->a.dispatchEvent(e));
	}

	static void click(frspider a,int x,int y) throws Exception {
	  mouse(a,MouseEvent.MOUSE_PRESSED,x,y,1);
	  mouse(a,MouseEvent.MOUSE_RELEASED,x,y,1);
	  mouse(a,MouseEvent.MOUSE_CLICKED,x,y,1);
	}

	static void drag(frspider a,int x1,int y1,int x2,int y2) throws Exception {
	  mouse(a,MouseEvent.MOUSE_PRESSED,x1,y1,1);
	  mouse(a,MouseEvent.MOUSE_DRAGGED,(x1+x2)/2,(y1+y2)/2,1);
	  mouse(a,MouseEvent.MOUSE_DRAGGED,x2,y2,1);
	  mouse(a,MouseEvent.MOUSE_RELEASED,x2,y2,1);
	}

	// Screen position inside column i, and on row j of it (as mousePressed finds the rows).
	static int colx(frspider a,int i) { return a.zx+a.bax+i*(frspider.cdw+a.w)+5; }
	static int rowy(frspider a,int i,int j) {
	  int mai=a.ba[0][i],dsh=mai>a.dspm?a.disth/(mai-1)+1:a.h;
	  return a.zy+a.bay+(j-1)*dsh+2;
	}
	static void clickcard(frspider a,int i,int j) throws Exception { click(a,colx(a,i),rowy(a,i,j)); }
	static void clickempty(frspider a,int i) throws Exception { click(a,colx(a,i),a.zy+a.bay+5); }
	static void clickstock(frspider a) throws Exception { click(a,a.zx+a.tex+5,a.zy+a.tey+5); }

	// Lays columns top to bottom with the stock empty; op[i] is the first face-up row.
	static void lay(frspider a,int[][] cols,int[] op) {
	  for(int i=0;i<7;i++) {
		for(int j=0;j<31;j++) a.ba[j][i]=0;
		int[] c=i<cols.length?cols[i]:new int[0];
		for(int j=0;j<c.length;j++) a.ba[j+1][i]=c[j];
		a.ba[0][i]=c.length;
		a.op[i]=i<op.length?op[i]:1;
	  }
	  for(int i=0;i<25;i++) a.te[i]=0;
	  a.tenum=0;
	  a.chofl=false;
	  a.endnum();
	}
}
