/*
 * Hands out copies of three parallel constant arrays, all cut to the same length by shown().
 * Callers get names, codes and icons that match position by position, and they cannot alter the
 * shared constants.
 */
package com.lorsaren.market;

import java.util.Arrays;

import com.lorsaren.zjqh.R;

/**
 * The system menu of 参数设置 (JQuoteChildSetUp, through QuoteGridAdapter): names, action codes that
 * JViewQuote.handleActionCode runs, and icons, index-aligned. As in the quote view's menu, 令牌管理
 * (420) is left out when R.string.opentoken is "0"; it stands last for that.
 */
public final class MenuConfig {

	private static final String[] NAMES = { "自选管理", "软件升级", "流量统计", "系统信息", "手机网站", "产品通告",
			"关于", "修改密码", "新手指引", "退出登录", "令牌管理" };
	private static final int[] TYPES = { 402, 416, 417, 418, 419, 421, 422, 423, 426, 407, 420 };
	private static final int[] ICONS = { R.drawable.icon_menu_selsetup, R.drawable.icon_menu_update,
			R.drawable.icon_menu_gprs, R.drawable.icon_menu_system, R.drawable.icon_menu_web,
			R.drawable.icon_menu_notice, R.drawable.icon_menu_about, R.drawable.icon_menu_changepwd,
			R.drawable.icon_menu_help, R.drawable.icon_menu_exit, R.drawable.icon_menu_token };

	private final JMarketView market;

	MenuConfig(JMarketView market) {
		this.market = market;
	}

	/** How many entries are shown. */
	private int shown() {
		// Example: with opentoken "0" the 11 entries become 10, so 令牌管理, 420 and its icon are
		// dropped together; any other value keeps all 11.
		return market.getString(R.string.opentoken).equals("0") ? TYPES.length - 1 : TYPES.length;
	}

	public String[] getMenuNames() {
		// Arrays.copyOf with a shorter length cuts off the tail, which is why the optional entry
		// has to stay last in all three arrays.
		return Arrays.copyOf(NAMES, shown());
	}

	public int[] getMenuTypes() {
		return Arrays.copyOf(TYPES, shown());
	}

	public int[] getMenuIcons() {
		return Arrays.copyOf(ICONS, shown());
	}
}
