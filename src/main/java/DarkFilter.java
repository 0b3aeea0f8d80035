/*
 * Darkens images for display by halving each pixel's colour while keeping its alpha.
 */
import java.awt.image.RGBImageFilter;

// 暗色フィルタ（選択中のカード表示用）
public class DarkFilter extends RGBImageFilter {

	public DarkFilter() {
	  canFilterIndexColorModel=true;	// GIFのカラーテーブルも変換
	}

// 透明度はそのまま、色を半分の明るさにする
	public int filterRGB(int x,int y,int rgb) {
	  // The mask drops bits shifted into neighbouring channels, so 0xFFFFFF becomes 0x7F7F7F.
	  return (rgb&0xff000000)|((rgb>>1)&0x7f7f7f);
	}
}
