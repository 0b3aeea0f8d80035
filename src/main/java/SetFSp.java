/*
 * A dialog that edits frspider's static settings: the radio group picks bafl as 0, 1 or 2, the
 * checkbox sets msgfl, and a click on one of the drawn backs picks the back number. The clicked
 * back is held only in bn and shown by repaint until OK is pressed. OK copies all three into
 * frspider and sets chngfl. Cancel and the window's close button only dispose, leaving frspider
 * unchanged.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// 設定変更ダイアログ（空き列の規則、メッセージ表示、裏面の柄）
public class SetFSp extends Dialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	  CheckboxGroup bagrp=new CheckboxGroup();	// 空き列に置ける札
	  Checkbox[] bacb=new Checkbox[3];
	  Checkbox msgcb;		// メッセージ表示
	  Button okbt,cnbt;
	  int bn;			// 選択中の裏面番号
	  final int bkx=20,bky=175;	// 裏面表示位置

	  public SetFSp(Frame owner,String title,boolean modal) {
		super(owner,title,modal);
		setLayout(null);
		bn=frspider.backnum;
		// Each back takes cdw+6 pixels, with bkx margins on both sides, and the width is at least
		// 360; for example, cdw 71 with five backs gives 40+5*77=425.
		int wd=Math.max(360,bkx*2+frspider.backmax*(frspider.cdw+6));
		setSize(wd,bky+frspider.cdh+70);
		setLocationRelativeTo(owner);

		Label lb;
		add(lb=new Label("空き列に置ける札"));lb.setBounds(20,35,200,20);
		String[] bas={"置けない","Ｋのみ","自由"};
		for(int i=0;i<3;i++) {
		  add(bacb[i]=new Checkbox(bas[i],bagrp,frspider.bafl==i));
		  bacb[i].setBounds(30+i*100,60,90,20);
		}
		add(msgcb=new Checkbox("「これ以上、置けません。」を表示",frspider.msgfl));
		msgcb.setBounds(20,95,300,20);
		add(lb=new Label("裏面の柄（クリックで選択）"));lb.setBounds(20,145,250,20);
		add(okbt=new Button("Ｏ　Ｋ"));okbt.setBounds(wd/2-90,bky+frspider.cdh+30,70,25);
		add(cnbt=new Button("取　消"));cnbt.setBounds(wd/2+20,bky+frspider.cdh+30,70,25);
		okbt.addActionListener(this);
		cnbt.addActionListener(this);

		addMouseListener(new MouseAdapter() {	// 裏面の選択
		  public void mousePressed(MouseEvent e) {
			// The x>=bkx test is needed because integer division truncates toward zero, so clicks
			// up to 76 pixels left of bkx would still give slot 0; the 6-pixel gap after a back
			// selects that back.
			int i=(e.getX()-bkx)/(frspider.cdw+6);
			if(e.getX()>=bkx&&i<frspider.backmax&&e.getY()>=bky&&e.getY()<=bky+frspider.cdh) {
			  bn=i;
			  repaint();
			}
		  }
		});
		addWindowListener(new WindowAdapter() {	// 閉じるボタンは取消
		  public void windowClosing(WindowEvent e) { dispose(); }
		});
	  }

// 裏面を並べて表示し、選択中を枠で囲む
	  public void paint(Graphics g) {
		for(int i=0;i<frspider.backmax;i++)
		  g.drawImage(frspider.backimg[i],bkx+i*(frspider.cdw+6),bky,this);
		g.setColor(Color.red);
		// Two rectangles, 3 and 2 pixels outside the card, form a 2-pixel red frame.
		g.drawRect(bkx+bn*(frspider.cdw+6)-3,bky-3,frspider.cdw+5,frspider.cdh+5);
		g.drawRect(bkx+bn*(frspider.cdw+6)-2,bky-2,frspider.cdw+3,frspider.cdh+3);
	  }

// ボタンイベント
	  public void actionPerformed(ActionEvent e) {
		if(e.getSource()==okbt) {
		  // bafl becomes the selected box's index, and it is unchanged if none is selected.
		  for(int i=0;i<3;i++)
			if(bacb[i].getState()) frspider.bafl=i;
		  frspider.msgfl=msgcb.getState();
		  frspider.backnum=bn;
		  frspider.chngfl=true;
		}
		dispose();
	  }
}
