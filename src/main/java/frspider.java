/*
 * Plays a solitaire card game as an AWT applet with seven columns of up to 30 cards and a
 * face-down deck dealt seven at a time. Runs of one suit can be moved onto a card one rank higher.
 * init starts loading a 13-by-4 card sheet and a back sheet; run waits for them, cuts out single
 * images in cardini, then deals through restart. Mouse handlers turn a click pair or a drag into a
 * move on the shared arrays ba, op and te, after which endnum, cardcheck and playgame recompute
 * the count, the stuck flag and the picture. Drawing goes to the offscreen image imgbf, which
 * paint copies into the framed imgfix and then onto the screen.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

/**
 * All game state lives in fields shared by the AWT event handlers and the worker thread started in
 * start and playgame.
 */
public class frspider extends Applet implements ActionListener,MouseListener,MouseMotionListener,Runnable {

	// 変数の定義
	private static final long serialVersionUID = 1L;
	  Image[] cardimg = new Image[54];	// カードイメージ
	  Image[] darkimg = new Image[54];	// 暗色カードイメージ
	  static Image[] backimg = new Image[13];	// 裏面カードイメージ
	  Image cdimg,bkimg,dkimg;
	  Graphics gfix,gbf,gdr;
	  Image imgfix,imgbf,imgdr;
	  MediaTracker mt;
//カード画像読込用
	  Thread th=null;	// スレッド
	  int mtnum;	// 状態番号
	  /**
	   * Column i keeps its cards in rows 1 up to 30; a card is a number 1 to 52 with rank
	   * (n-1)%13+1 and suit (n-1)/13, and 0 marks an empty slot.
	   */
	  int[][] ba = new int[31][7];	// 持ち札番号 ba[0][*]は枚数
	  /**
	   * The deck occupies te[0..tenum-1], and dealing takes from the highest index down.
	   */
	  int[] te   = new int[25];		// 手札番号
	  /**
	   * Rows below op[i] are drawn as backs and are skipped by every hit test and move search.
	   */
	  int op[] = new int[7];		// 表の持ち札の開始場所
	  /**
	   * cdw and cdh are measured from the loaded sheet in run; bafl selects the empty-column rule
	   * in checkset and cardcheck, where 2 admits any card and 1 only a 13.
	   */
	  static int cdw,cdh,backmax,backnum,bafl;
	  static boolean chngfl,msgfl;
	  int w;		// カードの横間隔  h:重ね表示の縦間隔
	  int h;
	  int tenum;	// 手札枚数    dinum:終了枚数
	  int dinum;
	  int disth;	// 持ち札の表示可能高さ
	  int dsh;	// 表示中の列の重ね間隔
	/**
	 * Recomputed in cardini from the height actually available once h has been clamped.
	 */
	int dspm=20;	// 間隔hで重ね表示できる枚数
	  Button trybt,setbt;
//ボタン、フリー変数
	  int bax,bay,tex,tey;	// 持ち札位置,デッキ位置
	  /**
	   * prspl is 0 for a miss, 1 for the deck and 2 for a column, with chox and choy the column
	   * and row that were pressed.
	   */
	  int chox,choy,prspl;	// マウス選択枚位置,マウス選択場所
	  int dr1stx,dr1sty;	// ドラッグ1回目場所
	  boolean dspfl;
//待機表示の点滅用
	  boolean finishfl;
//false=これ以上置けない
	  boolean drgst;		// ドラッグ状態 true=ドラッグ開始直後（背景未作成）
	  int drx,dry;			// ドラッグ中位置
	  int distx,disty;		// カードを選択した時の点とカード左上角との距離
	  boolean chofl;		//クリックまたはドラッグ選択済フラッグ
	  /**
	   * Between two clicks, bfpl 2 with chofl true means the run from row bfy of column bfx is
	   * selected and drawn darkened.
	   */
	  int bfx,bfy,bfpl;		//選択枚位置,選択枚場所
	  boolean hntfl;		//ヒントフラッグ
	  int hntcnt;			//ヒント用右クリック回数

//  画面表示位置
		final int zx=8;
		final int zy=38;


	  int allx;  // 全体X  ally 全体Y
	  int ally;
	  Font f1 = new Font("TimesRoman",Font.BOLD,30);
	  String kans = "CONGRATULATION!";
	  int kanlen = getFontMetrics(f1).stringWidth(kans);



// 初期画面
	  public void init() {
		setLayout(null);
		// The game area is the applet minus border, title strip and footer; imgbf and imgdr have
		// this size and are shown at (zx, zy).
		allx=getSize().width-16;
		ally=getSize().height-61;
		setBackground(new Color(208,158,0));
		setForeground(Color.black);

//全体画面
	    imgfix=createImage(getSize().width,getSize().height);
	    gfix=imgfix.getGraphics();
		// This green stays the background, and getBackground is what later clears the game area.
		setBackground(new Color(0,128,0));
		setForeground(Color.black);

//ゲーム画面
	    imgbf=createImage(allx,ally);
	    gbf=imgbf.getGraphics();

//ドラッグ画面
	    imgdr=createImage(allx,ally);
	    gdr=imgdr.getGraphics();

		dspfl=true;
	    mtnum=0;
//カード画像読込
		msgfl=true;

		// With the null layout each button needs explicit bounds.
		add(trybt=new Button("開　始"));trybt.setBounds(50,10,60,20);
		add(setbt=new Button("設　定"));setbt.setBounds(130,10,60,20);
		trybt.addActionListener(this);
		setbt.addActionListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
//マウス設定

		mt=new MediaTracker(this);
		// Both sheets go into MediaTracker group 0, which run waits on before measuring them.
		cdimg=getImage(getCodeBase(),"trump.gif");
		mt.addImage(cdimg,0);
		bkimg=getImage(getCodeBase(),"back.gif");
		mt.addImage(bkimg,0);
		backnum=1;
		// The outer frame is drawn once into imgfix; each paint only overlays imgbf on it.
		dspset(gfix);
	  }

// 画像設定
	  public void cardini() {
	    mt=new MediaTracker(this);
	    // A darkened copy of the whole sheet is cropped the same way, giving the selected-card
	    // images used by playgame.
	    dkimg=createImage(new FilteredImageSource(cdimg.getSource(),new DarkFilter()));
	    mt.addImage(dkimg,1);
	    int i,j,k;
	    for(i=0;i<4;i++) {		// ｉ：マークの指定； j:数字の指定
	      for(j=0;j<13;j++) {
		// k=i*13+j+1 matches the rank and suit decoding used by checkset and endnum; slots 0 and
		// 53 are never filled.
		k=i*13+j+1;
	        cardimg[k]=createImage(new FilteredImageSource(
		cdimg.getSource(),new CropImageFilter(j*cdw,i*cdh,cdw,cdh)));
	        darkimg[k]=createImage(new FilteredImageSource(
		dkimg.getSource(),new CropImageFilter(j*cdw,i*cdh,cdw,cdh)));
		mt.addImage(cardimg[k],1);
		mt.addImage(darkimg[k],1);
	      }
	    }
	    // Backs sit side by side in a single row, one card width each.
	    for(i=0;i<backmax;i++) {
	      backimg[i]=createImage(new FilteredImageSource(
		bkimg.getSource(),new CropImageFilter(i*cdw,0,cdw,cdh)));
	      mt.addImage(backimg[i],1);
	    }

//カードの間隔　←　（残り幅分）/保有スペース間隔数
	    w=(allx-8*cdw-45)/7;
//重ね表示の縦間隔
	    h=(ally-cdh-10)/(dspm-1);
	    // Clamps the overlap between cdh/6.4 and cdh/5+1; with ally 500, cdh 96 and dspm 20,
	    // h=(500-96-10)/19=20 stays, and dspm becomes 394/20+1=20.
	    if(h<(int)(cdh/6.4))  h=(int)(cdh/6.4);
	    else if(h>cdh/5+1)  h=cdh/5+1;

	    dspm=(ally-cdh-10)/h+1;
	    // tex centers eight card widths, seven gaps and the deck margin; tey is chosen so a column
	    // of dspm cards ends 10 pixels above the bottom.
	    tex=(allx-8*cdw-7*w-15)/2;
	    tey=ally-cdh-h*(dspm-1)-10;

//トランプ持ち札・戻り札位置
	    bax=tex+cdw+w+15;bay=tey;
	    // Columns longer than dspm are squeezed into this height with dsh=disth/(mai-1)+1, so
	    // disth 300 and 25 cards give 13 pixels per card.
	    disth=ally-bay-cdh;
	    bafl=2;
	    restart();
	  }

//  トランプのセット
	  public void restart() {
	    int i,j;
	    for(i=0;i<7;i++)		// 持ち札クリア
		  for(j=0;j<31;j++) ba[j][i]=0;
	    for(i=0;i<25;i++) te[i]=0;	// 手札クリア
	    chofl=false;			// 持ち札選択フラグクリア
	    finishfl=true;			// 終了フラグ設定
	    hntfl=false;
	    hntcnt=0;		// ヒントフラグクリア
	    // mtnum 2 marks a running game and rearms the finish animation in playgame.
	    mtnum=2;
	    // Deals again until cardcheck accepts the layout.
	    do {
			cardset();
	    } while(!cardcheck());	//  トランプ開始シャッフル
	  }



	  public void cardset() {
	    int[] rd=new int[52];

	    int num,i;		//トランプ枚数設定
	    for(i=0;i<52;i++)  rd[i]=i+1;		// ここでは１から52までの数字

	    // Swaps position i with a random position from i to 51, the Fisher-Yates form, so any
	    // order of the 52 numbers can result.
	    for(i=0;i<51;i++) {		// 枚数分入れ替えシャッフル
		num=(int)(Math.random()*(52-i));
		int es=rd[num+i];
		rd[num+i]=rd[i];
		rd[i]=es;
	    }

	    num=0;
	    // Each column gets four cards with op 4, leaving rows 1 to 3 as backs; seven columns use
	    // rd[0..27].
	    for(i=0;i<7;i++) {		// 最初の28枚の配置
	      int j;
		  for(j=1;j<=4;j++,num++)	ba[j][i]=rd[num];		// 1-3枚目は裏向き
		  ba[0][i]=4; op[i]=4;		// 4枚目から表向き
	    }

	    for(i=28;i<52;i++)  te[i-28]=rd[i];		// 残り24枚、裏向き設定(1-24)
	    tenum=24;				// 手札枚数＆終了枚数クリア
	    dinum=0;
	    // Cards that happen to land in order are counted right away.
	    endnum();				// 回収枚数計算
	  }

// paint処理
	  public void paint(Graphics g) {
	    if(gfix==null) return;	// init中のsetBackgroundからの描画
	    gfix.drawImage(imgbf,zx,zy,this);
	    g.drawImage(imgfix,0,0,this);
	  }

	  /**
	   * Skipping AWT's background clear before paint lets the buffered image replace the screen
	   * without flicker.
	   */
	  public void update(Graphics g) { paint(g); }

	  public void start() {
	    if(th==null) {
	      th=new Thread(this);
	      th.start();
	    }
	    repaint();
	  }

	  /**
	   * Clearing th lets the next start or finish create a new thread.
	   */
	  public void stop() {
	    if(th!=null) {
	      th=null;
	    }
	  }

	  public void destroy() {
	    gfix.dispose();
	    gbf.dispose();
	    gdr.dispose();
	    removeMouseListener(this);
	    removeMouseMotionListener(this);
	  }

	  public void run() {
	    // Below 2 the images are not ready, so this path loads; 2 means a finished game and runs
	    // the animation.
	    if(mtnum<2) {
	      dspfl=true;
	      while(!mt.checkID(0,true)) {	// 読込完了まで待つ
		openwait(gbf);
		try {Thread.sleep(500);} catch(InterruptedException e) {}
	      }
//	画像読込完了後のサイズ設定
	      cdw=(cdimg.getWidth(this)+1)/13;
	      cdh=(cdimg.getHeight(this)+1)/4;
	      backmax=(bkimg.getWidth(this)+1)/cdw;
	      // backimg has 13 slots.
	      if(backmax>13) backmax=13;
	      mtnum=1;
	      openwait(gbf);
	      cardini();
	      while(!mt.checkID(1,true)) {	// 読込完了まで待つ
			openwait(gbf);
			try {Thread.sleep(500);} catch(InterruptedException e) {}
	      }
//	ゲーム開始
	      mtnum=2;
	      stop();
	      playgame(gbf);
	    }
	    else if(mtnum==2) {	// 完成表示
	      // mtnum runs 3 to 17, so the shown text grows from 1 to 15 letters, the full length of
	      // kans, while the game stays finished (restart ends it). kansei draws with the font and
	      // color playgame set on gbf before starting this thread.
	      for(int i=0;i<15&&dinum==52;i++) {
	        mtnum++;
	        kansei(gbf);
	        try {Thread.sleep(150);} catch(InterruptedException e) {}
	      }
	      stop();
	    }
	  }


// 待機画面表示
	  public void openwait(Graphics g) {
	    g.setColor(getBackground());
	    g.fillRect(0,0,allx,ally);
	    g.setFont(new Font("TimesRoman",Font.BOLD,26));
	    g.setColor(new Color(255,255,0));
	    // dspfl flips on each call, so with the 500 ms sleep in run the message appears on every
	    // other call and blinks.
	    if(!dspfl) dspfl=true;
	    else {
	      dspfl=false;
	      if(mtnum==0) g.drawString("Loading .....",(allx-130)/2,(ally-120)/2);
	      else g.drawString("Setting .....",(allx-130)/2,(ally-120)/2);
	    }
	    repaint();
	  }

// 完成画面表示（表示文字数変更）
	  public void kansei(Graphics g) {
	    // Each frame draws the longer prefix over the shorter one without clearing, so only the
	    // next letter visibly appears.
	    g.drawString(kans.substring(0,mtnum-2),(allx-kanlen)/2,ally/2);
	    repaint();
	  }


// 全体画面を設定
	  public void dspset(Graphics g) {
	    // Frame coordinates assume the game area sits at (8, 38), matching zx and zy.
	    g.setColor(new Color(208,158,0));
	    g.fillRect(0,0,getSize().width,getSize().height);
	    g.setColor(Color.black);
	    g.drawRect(5,5,getSize().width-11,getSize().height-26);
	    g.drawLine(5,35,allx+10,35);

	    g.setFont(new Font("TimesRoman",Font.BOLD,26));
	    g.drawString("F  R  E  E  S  P  I  D  E  R",allx-485,30);
	    g.setFont(new Font("TimesRoman",Font.PLAIN,12));
	    g.drawString("F r e e S p i d e r  Ver1.1",15,ally+54);
	    g.drawString("Copyright (c) 2007- Sample  All rights reserved",
	      allx-235,ally+54);
//ゲーム画面の枠（浮き出させる）
	    g.setColor(new Color(0,96,0));
	    g.drawLine(6,36,allx+9,36);
	    g.drawLine(6,37,allx+8,37);
	    g.drawLine(6,38,6,ally+39);
	    g.drawLine(7,38,7,ally+38);
	    g.setColor(new Color(0,158,0));
	    g.drawLine(allx+9,37,allx+9,ally+39);
	    g.drawLine(allx+8,38,allx+8,ally+39);
	    g.drawLine(8,ally+38,allx+7,ally+38);
	    g.drawLine(7,ally+39,allx+7,ally+39);
	  }

// ゲーム画面表示
		public void playgame(Graphics g) {
	    int i,j;
	    int prx,pry,mai;

//カードを配置する
//全画面の消去（塗り潰し）
	    g.setColor(getBackground());
	    g.fillRect(0,0,allx,ally);

//トランプ山札および戻り札の表示(戻り札との重なりに注意）
	    g.setColor(Color.black);
	    g.setFont(new Font("TimesRoman",Font.BOLD,14));
	    g.drawString("残り枚数",tex,tey+cdh+30);
		  g.drawString("："+(52-dinum),tex,tey+cdh+50);
	    g.setColor(new Color(0,158,0));
	    // An empty deck is shown as an outline.
	    if(tenum==0) g.drawRect(tex,tey,cdw,cdh);
	    else g.drawImage(backimg[backnum],tex,tey,this);

	    for(i=0;i<7;i++) {	// 保有マーク表示
		  prx=bax+i*(cdw+w);
	      mai=ba[0][i];
	      if(mai>0) {
	        dsh=h;
		// Row j is drawn at bay+(j-1)*dsh, so the squeezed spacing keeps a long column inside
		// disth.
		if(mai>dspm)  dsh=disth/(mai-1)+1;

	        // In the selected column, rows from bfy down are darkened, while rows above keep their
	        // face-up or back image.
	        if(chofl&&bfpl==2&&bfx==i) { // 選択場所であれば
	          for(j=1;j<=mai;j++) {
		    pry=bay+j*dsh-dsh;
		    if(j>=bfy) g.drawImage(darkimg[ba[j][i]],prx,pry,this);
		    else if(j>=op[i])
		      g.drawImage(cardimg[ba[j][i]],prx,pry,this);
		    else g.drawImage(backimg[backnum],prx,pry,this);
	          }
	        }
	        else {
	          for(j=1;j<=mai;j++) {
		    pry=bay+j*dsh-dsh;
		    if(j>=op[i]) g.drawImage(cardimg[ba[j][i]],prx,pry,this);
		    else g.drawImage(backimg[backnum],prx,pry,this);
	          }
	        }
	      }
	      else g.drawRect(prx,bay,cdw,cdh);
	    }
	    // finishfl comes from cardcheck after each release and is false only when no move was
	    // found.
	    if(!finishfl) {
	      g.setColor(Color.red);
	      g.drawString("これ以上、",tex,tey+cdh+80);
	      g.drawString("置けません。",tex,tey+cdh+100);
	    }

		  if(dinum==52) {
	      g.setColor(Color.black);
	      g.setFont(f1);
	      // Only when mtnum is still 2 is the animation started; once it has raised mtnum, later
	      // redraws print the whole text at once.
	      if(mtnum==2) {
  	      th=new Thread(this);
			  th.start();
	      }
	      else g.drawString(kans,(allx-kanlen)/2,ally/2);
	      finishfl=true;
	    }
	    repaint();
	  }

// ドラッグ開始時の背景（文字部分）表示
		public void dragimgfx(Graphics g) {
	    g.setColor(getBackground());
	    g.fillRect(0,0,allx,ally);

	    g.setColor(Color.black);
	    g.setFont(new Font("TimesRoman",Font.BOLD,14));
	    g.drawString("残り枚数",tex,tey+cdh+30);
		  g.drawString("："+(52-dinum),tex,tey+cdh+50);

	    if(!finishfl) {
	      g.setColor(Color.red);
	      g.drawString("これ以上、",tex,tey+cdh+80);
	      g.drawString("置けません。",tex,tey+cdh+100);
	    }
	  }

// ドラッグ開始時の背景（ドラッグ中の札を除くカード部分）表示
		public void dragimgba(Graphics g) {
	    int i,j;
	    int prx,pry,mai;

//トランプ山札および戻り札の表示(戻り札との重なりに注意）
	    g.setColor(new Color(0,158,0));
	    if(tenum==0) g.drawRect(tex,tey,cdw,cdh);
	    else g.drawImage(backimg[backnum],tex,tey,this);

	    for(i=0;i<7;i++) {	// 保有マーク表示
		  prx=bax+i*(cdw+w);
	      mai=ba[0][i];
	      if(mai>0) {
	        dsh=h;
		if(mai>dspm)  dsh=disth/(mai-1)+1;

	        // Only the pressed column loses its rows from choy down; an outline stands in when the
	        // run started at row 1.
	        if(prspl<=0||chox!=i) {	// 選択場所でなければ全枚表示
				  for(j=1;j<=mai;j++) {
					  pry=bay+j*dsh-dsh;
					  if(j>=op[i])  g.drawImage(cardimg[ba[j][i]],prx,pry,this);
					  else  g.drawImage(backimg[backnum],prx,pry,this);
				  }
	        }
	        else {
	          if(choy>1) {
		    for(j=1;j<choy;j++) {
		      pry=bay+j*dsh-dsh;
		      if(j>=op[i]) g.drawImage(cardimg[ba[j][i]],prx,pry,this);
		      else g.drawImage(backimg[backnum],prx,pry,this);
	            }
	          }
	          else  g.drawRect(prx,bay,cdw,cdh);
	        }
	      }
	      else g.drawRect(prx,bay,cdw,cdh);
	    }
	  }

// ドラッグ中の次段トランプ表示
	  public void dragameba(Graphics g) {
	    // Restores the saved background on each move, then draws the dragged run at the pointer
	    // minus the grab offset, spaced like its column.
	    g.drawImage(imgdr,0,0,this);
	    int mai=ba[0][chox];
	      dsh=h;
	    if(mai>dspm) dsh=disth/(mai-1)+1;
	    for(int i=choy;i<=mai;i++) {	// 移動
	      g.drawImage(cardimg[ba[i][chox]],drx,dry+(i-choy)*dsh,this);
	    }
	  }

// ボタンイベント
	  public void actionPerformed(ActionEvent e) {
	    if(e.getSource()==trybt) {
	      restart();
	      playgame(gbf);
	    }
	    else if(e.getSource()==setbt) {
// SetFSpクラスのインスタンス作成
	      chngfl=false;
	      SetFSp setei=new SetFSp(getFrame(),"設　　定　　変　　更",true);
	      setei.setVisible(true);
	      if(chngfl) {
	        chngfl=false;
	        restart();
	        playgame(gbf);
	      }
	    }
	  }

// マウスイベント
	  public void mousePressed(MouseEvent e) {
	    // Coordinates are shifted into imgbf space because the game image is drawn at (zx, zy).
	    int x=e.getX()-zx;
	    int y=e.getY()-zy;
	    int i,mai;
	    drgst=false;
//ドラッグ状態
		int sitenx=0,siteny=0;
//左上場所
		int taka;
//高さ

		chox=0;choy=0;
	    prspl=0;	// クリック位置初期化

	    dr1stx=x;dr1sty=y;	// 最初のクリック時座標セット
	    if((x>=tex)&&(x<=tex+cdw)&&(y>=tey)&&(y<=tey+cdh))
//			デッキ位置判定
			prspl=1;
//			デッキ位置
		else if((x<bax)||(x>bax+cdw*7+w*6)||(y<bay)) return;
//			範囲外判定
		else {	// 持ち札位置判定
			for(i=0;i<7;i++) {	// 持ち札位置判定
		    sitenx=bax+i*(cdw+w);
//		    左上場所
		    if((x<sitenx)||(x>sitenx+cdw))	continue;
//				左右位置判定
		    mai=ba[0][i];
			chox=i;
		    // An empty column keeps choy 0, so it can only serve as a drop target.
		    if(mai==0) {		// 何も無いところ
			   if((y<bay)||(y>bay+cdh))	  continue;
		       else {
			      prspl=2;
			      return;
			   }
		    }
		    if(mai<=0) continue;
//				カード無し、判定外

		dsh=h;
		if(mai>dspm)  dsh=disth/(mai-1)+1;

		// Only face-up rows are hit-tested; each card shows dsh pixels except the last, which
		// shows its full height, so with dsh 20 and bay 0, y 45 falls in row 3 (40 to 59).
		for(int j=op[i];j<=mai;j++) {	// 表向きの札から順に判定
		    if(j==mai)
				taka=cdh;
//					最下段の札の高さ
            else
				taka=dsh;
//					その他
			siteny=bay+j*dsh-dsh;
//					上端位置
            if((y<siteny)||(y>=siteny+taka)) continue;
//					上下位置判定
			drgst=true;
//					ドラッグ状態開始
				choy=j;
				// The grab offset keeps the card from jumping to the pointer in dragameba.
				distx=x-sitenx;
				disty=y-siteny;
				prspl=2;
//					選択場所判定更新
				return;
		    }
		}
		}
	  }

// 終了マウスイベント
	public void mouseReleased(MouseEvent e) {
	    int x=e.getX()-zx;
	    int y=e.getY()-zy;
	    int i,mai;
	    boolean r1fl=false;
		int rlspl=0;
//	    マウス終了場所
		int canx=0,cany=0;
//	    終了時カード場所

		if((x>=tex)&&(x<=tex+cdw)&&(y>=tey)&&(y<=tey+cdh))	rlspl=1;
	    else if((x<bax)||(x>bax+cdw*7+w*6)||(y<bay));	// 範囲外判定
		else {	// 持ち札位置判定
			for(i=0;i<7;i++) {	// 持ち札位置判定
		    int sitenx=bax+i*(cdw+w);
//			左上場所
		    if((x<sitenx)||(x>sitenx+cdw))	  continue;
//				左右位置判定
		    mai=ba[0][i];
			canx=i;
		    if(mai==0) {		// 何も無いところ
			   if((y<bay)||(y>bay+cdh))	continue;
		       rlspl=2;
			   break;
		    }
		    if(mai<=0) continue;
//				カード無し、判定外

			dsh=h;
			if(mai>dspm)  dsh=disth/(mai-1)+1;

			for(int j=op[i];j<=mai;j++) {	// 表向きの札から順に判定
		      int taka;
            if(j==mai)  taka=cdh;
//				最下段の札の高さ
            else  taka=dsh;
//				その他
		      int siteny=bay+j*dsh-dsh;
//				上端位置
            if((y<siteny)||(y>=siteny+taka)) continue;
//				上下位置判定
			  cany=j;
//				終了時選択場所判定用
	          rlspl=2;
		      r1fl=true;
		      break;
//				終了判定
	        }
			if(r1fl)  break;
		}
	    }

	    // Press and release within 6 pixels on both axes over the same place and card count as a
	    // click; anything else ends a drag.
	    int dx=Math.abs(x-dr1stx);
	    int dy=Math.abs(y-dr1sty);
		if((dx<7)&&(dy<7)&&(prspl==rlspl)&&//  クリック処理判定　移動距離小＆位置一致
			(prspl>0)&&(chox==canx)&&(choy==cany)) {
//				クリック処理判定　選択場所一致
	      if(!chofl) {	// 未選択時の処理
			 bfpl=0;
	        switch(rlspl) {
	        case 1:	// デッキから
				 if(tenum>0) {	// 手札有の時
				    int num=0;
				    // Deals min(7, tenum) cards, one to each of the first num columns, so 24 cards
				    // go out as 7, 7, 7 and 3.
				    if(tenum>7) num=7;
				    else num=tenum;
				    // A receiving column already at 30 cancels the whole deal, since ba has rows
				    // only up to 30.
				    for(i=1;i<=num;i++) if(ba[0][i-1]>=30) num=0;	// 30枚を越えるときは無処理
						for(i=1;i<=num;i++) {
			    mai=ba[0][i-1];
			    ba[mai+1][i-1]=te[tenum-i];
			    ba[0][i-1]++;		// 手札->持ち札移動
			    te[tenum-i]=0;
					  // A card dealt into an empty column must be face up from row 1.
					  if(mai==0) op[i-1]=1;
				}
					tenum-=num;
	      }
		 break;
	        case 2:		// 持ち札
	    // A first click selects only a face-up card; a click on an empty column has choy 0 and is
	    // ignored.
	    mai=ba[0][canx];
	    if(mai>0&&choy>0) {
				  bfx=canx;
				  bfy=cany;
		      bfpl=2;
				  chofl=true;
				}
			}
	      }
			else {
	// The second click always clears the selection, whether or not a move follows.
	chofl=false;
	switch(rlspl) {	// 選択後の正常処理
	case 2:
		// Moves rows bfy to the end of column bfx under the last card of canx; num 8 and bfy 6
		// give sa=3 cards.
		if(bfpl==2&&canx!=bfx) {
			mai=ba[0][canx];
			int num=ba[0][bfx];
			int nxnum=ba[mai][canx];
			int bfnum=ba[bfy][bfx];
			int sa=num-bfy+1;
			if(!checkset(nxnum,bfnum)) break;
//				組合せ不整合のときは無処理
			if(mai+sa>30) break;
//				30枚を越えるときは無処理
			for(i=1;i<=sa;i++) {
				ba[mai+i][canx]=ba[bfy+i-1][bfx];
				ba[bfy+i-1][bfx]=0;
			}
			// When the run began at the first face-up row, lowering op turns the card above it
			// face up.
			if(bfy==op[bfx])	op[bfx]--;
			// A run dropped into an empty column is entirely face up from row 1.
			if(mai==0)	op[canx]=1;
			ba[0][canx]+=sa;
//				移動先
			ba[0][bfx]-=sa;
//				移動元
			  }
	    }
			}
	    }
	    else {
			switch(rlspl) {
			case 2:
	// A drag ends in a move only if it began on a column while no click selection was pending.
	if(prspl!=2||chofl) break;
			  if(chox==canx) break;
//				同じ場所
		    int num=ba[0][chox];
		    if(num<=0||choy<=0) break;
		    mai=ba[0][canx];
		    int nxnum=ba[mai][canx];
		    int bfnum=ba[choy][chox];
			  int sa=num-choy+1;
	if(!checkset(nxnum,bfnum)) break;
//				組合せ不整合のときは無処理
			  if(mai+sa>30) break;
//				30枚を越えるときは無処理
			  for(i=1;i<=sa;i++) {
					ba[mai+i][canx]=ba[choy+i-1][chox];
			  		ba[choy+i-1][chox]=0;
			  }
		    if(choy==op[chox])	op[chox]--;
		    if(mai==0)	op[canx]=1;
		    ba[0][canx]+=sa;
//				移動先
		    ba[0][chox]-=sa;
//				移動元
		}
	    }
	    // Every release recomputes the count and the stuck flag before redrawing, even when
	    // nothing moved.
	    endnum();
//	    回収枚数をチェック
	    finishfl=cardcheck();
//			次トランプをチェック
	    playgame(gbf);
//	クリック後のゲームテーブル表示
	  }

// クリックイベント
	  public void mouseClicked(MouseEvent e) {
	    int x=e.getX();
	    int y=e.getY();
	    int p=e.getButton();
	    // A right button press in the applet's top-right corner; coordinates here are not shifted
	    // by zx and zy.
	    if(x>allx+10&&y<10&&p==3) {	// 右上隅の右クリックでヒント
	      hntcnt++;
	      // Two such clicks with no mouse motion between them make cardcheck store a possible move
	      // in the selection fields, which playgame then darkens.
	      if(hntcnt==2) {
						chofl=false;		// ヒント選択処理用
						bfpl=0;
						bfx=0;bfy=0;
	  	      hntcnt=0;
						hntfl=true;
//							カード位置とフラグ設定
						cardcheck();
//							ヒントチェック
						playgame(gbf);
//							ゲーム表示
	      }
	    }
	  }

// マウスポインタ移動処理（ヒント用カウントのリセット）
	  public void mouseMoved(MouseEvent e) {
	    hntcnt=0;
	    hntfl=false;
	  }

// マウスエンター処理（適用せず）
	  public void mouseEntered(MouseEvent e) { }

// マウスイグジット処理（適用せず）
	  public void mouseExited(MouseEvent e) {}

//	ドラッグ実行判定
	  public void mouseDragged(MouseEvent e) {
	    int x=e.getX()-zx;
	    int y=e.getY()-zy;
	  // Dragging starts only from a face-up card pressed in a column while no click selection is
	  // pending.
	  if(prspl!=2||chofl) return;
//			持ち札以外なら無処理
	  if(choy<op[chox]||choy<=0) return;
//			表向きでないか選択場所無しなら無処理
	    drx=x-distx;
	    dry=y-disty;	// ドラッグ位置確定
	  // The first drag event after a press paints the background into imgdr once, and later events
	  // reuse it.
	  if(drgst) {
	      drgst=false;	// ドラッグ状態変更
	      dragimgfx(gdr);		// 背景の文字部分設定
	      dragimgba(gdr);		// 背景のカード部分設定
	    }
	    dragameba(gbf);
	    repaint();
	  }

//	並べ方の整合性チェック（トランプの並びに合っているか）
	  public boolean checkset(int nn,int bn) {	// nn 移動先の最下段番号 bn 移動する札の番号
//移動先番号が0の場合は空き箱に対する処理
	  int nc,bc,ns,bs;
	  boolean flg=false;
	  // With bn 0 there is nothing to move, and the result is false.
	  if(bn>0) {	// 移動する札が有る時
	    // For nn 18 (rank 5, suit 1), only bn 17 (rank 4, suit 1) passes the test below.
	    nc=(nn-1)%13+1;ns=(nn-1)/13;
	    bc=(bn-1)%13+1;bs=(bn-1)/13;
	    if(nn==0) {
				switch(bafl) {
				case 1:		// K一致
	    if(bc==13) flg=true;
	    			break;
				case 2:		// 自由
					flg=true;
		  			break;
	}
	    }
	    else if(bc>0&&bc+1==nc&&bs==ns) flg=true;
//移動先番号が0以外の時は同じマークで nc==bc+1 なら置ける
	  }
	    return flg;
	  }


// チェック処理
	  public boolean cardcheck() {
	    int i,j;
	    boolean chkfl=false;
//カードチェック(ヒント時の成功場所はbfx,bfyに入る)	戻り値：true=次へ,false=置けない
	    if(tenum==0) {		// 手札無い場合のチェック
	loop1:
				  for(i=0;i<7;i++) {
				    // Each column with a non-ace last card is tried as a target for every face-up
				    // run start k in the other columns.
				    int mai=ba[0][i];
					  if(mai<=0) continue;
	    int nxnum=ba[mai][i];
	    int nxcd=(nxnum-1)%13+1;
			  if(nxcd==1)
						continue;
		  for(j=0;j<7;j++) {
		    if(i==j) continue;
		    int num=ba[0][j];
		    if(num<=0) continue;
		    for(int k=op[j];k<=num;k++) {
			  int bfnum=ba[k][j];
			  int sa=num-k+1;
			  if(checkset(nxnum,bfnum)) {
			    if(mai+sa<=30) {
						// In hint mode the found move is stored as if it were a first click.
						if(hntfl) {		// ヒントの構成ルーチン
					    bfx=j;bfy=k;
					    bfpl=2;
					    chofl=true;
			    }
				chkfl=true;
				break loop1;
			  }
			}
		  }
		}
	    }
			if(!chkfl&&bafl>0) {	//  空き箱への移動をチェック
	    int n13=0,n0=0;
		// n0 counts empty columns, and n13 counts filled columns whose row 1 holds a 13.
		for(i=0;i<=6;i++) {
		 int mai=ba[0][i];
		 if(mai>0) {
		  int bfnum=ba[1][i];
		  int bfcd=(bfnum-1)%13+1;
		  if(bfcd==13) n13++;
	}
	else n0++;
	    }
	    if(n0>0) {
				if(bafl==2) chkfl=true;	// 空き箱へは自由に移動可能
		else if(n13!=4) {
		    for(i=0;i<=6;i++) {
				int mai=ba[0][i];
					if(mai>0) continue;
//					空き箱以外は除外
					for(j=0;j<7;j++) {
					  if(i==j)	continue;
					  int num=ba[0][j];
					  if(num<=1) continue;
//					2枚以上の列のみ検索
					  if(op[j]<=1) continue;
//					一番上から表向きの列は対象外
					  for(int k=op[j];k<=num;k++) {
							int bfnum=ba[k][j];// 番号,数字,符号抽出
							int bfcd=(bfnum-1)%13+1;
							if(bfcd==13) {    // 13のみ動かす
						      if(hntfl) {
								  bfx=j;bfy=k;
								  bfpl=2;
								  chofl=true;
									}
									chkfl=true;
									break;
							}
					  }
					}
				      }		// for(i=0;i<=6;i++) {
					}		// else if(n13!=4) {
	    }			// if(n0>0) {
			}			// if(!chkfl&&bafl>0) {
	    }				// if(tenum==0) {
	    else chkfl=true;
//	手札が残っているのでtrueとする
			if(!msgfl||dinum==52) chkfl=true;
		return chkfl;
	  }

//	回収枚数計算
	  public void endnum() {
	    int i,j;
	    // Counts face-up neighbours where the upper card is one rank above the lower card of the
	    // same suit, so a 9-8-7 run adds 2. A 13-card column with 12 pairs counts 13, so dinum
	    // reaches 52 only with four columns, each one full suit from 13 down to 1.
	    dinum=0;
	    for(i=0;i<7;i++) {
		int mai=ba[0][i];
		int cnt=0;
		if(mai>1) {
			int bfnum,bfcd,bfst,nxnum,nxcd,nxst;
			for(j=op[i];j<mai;j++) {
		        bfnum=ba[j][i];			// 番号,数字,符号抽出
				bfcd=(bfnum-1)%13+1;
				bfst=(bfnum-1)/13;
				nxnum=ba[j+1][i];		// 番号,数字,符号抽出
				nxcd=(nxnum-1)%13+1;
				nxst=(nxnum-1)/13;
				if(bfcd!=nxcd+1||bfst!=nxst)
		continue;
				cnt=cnt+1;
			}
		}
	    if(cnt==12&&mai==13)  cnt=13;
	    dinum=dinum+cnt;
	}
	  }

// フレーム呼出
	  public Frame getFrame() {
	    // Walks up the containers to the first Frame, which becomes the dialog owner; returns null
	    // when none is found.
	    Container parent=getParent();
	    while(parent!=null) {
		if(parent instanceof Frame) 	return((Frame)parent);
		else  parent=parent.getParent();
	    }
	    return null;
	  }
	}
