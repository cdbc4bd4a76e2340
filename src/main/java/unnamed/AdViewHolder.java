package unnamed;

import com.tortemex.news2.bean.CardAdBean;

/**
 * A card ad inside an article: the ad, its position in the article and whether it was exposed.
 */
public class AdViewHolder {

    private CardAdBean cardAd;
    private int position;
    private boolean exposed;

    public CardAdBean getAdBean() {
        return cardAd;
    }

    public void setCardAd(CardAdBean cardAd) {
        this.cardAd = cardAd;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }
}
