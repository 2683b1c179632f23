/*
 * Optionally waits 1.5 s in the background when contextText is "yes", then updates the news header
 * on the UI thread. With no pending result it removes the header and queues a no-news notice.
 * Otherwise it hides the progress bar and shows the pending content. setHeaderShown runs at the
 * end in every case, including when newsType is -1.
 */
package com.lorsaren.market;

import android.os.AsyncTask;
import android.view.View;

import com.lorsaren.ActivityDispatcher;
import com.melvirex.chart.MarketSession;

/**
 * 异步任务：延时后更新新闻列表
 */
final class NewsLoadTask extends AsyncTask {
	private NewsLoadTask(JQuoteNewsTitle title) {
		this.title = title;
	}

	NewsLoadTask(JQuoteNewsTitle title, byte flag) {
		this(title);
	}

	private String[] pauseIfRequested() {
		try {
			if (title.contextText.equals("yes")) {
				Thread.sleep(1500);
			}
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return pauseIfRequested();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((String[]) result);

		if (this.title.newsType != -1) {
			
			if (!MarketSession.instance.newsHandler.isPendingResult()) {
				title.newsListView.removeHeaderView(title.headerView);
				JQuoteNewsTitle.resetNewsType(title);
				// Message 22 is sent only when newsData exists.
				if (title.newsData != null)
					ActivityDispatcher
							.sendMessage(22);
				ActivityDispatcher.setPendingContent("该商品暂无资讯");
			} else {
				this.title.headProgressBar.setVisibility(View.GONE);
				this.title.headTextView.setText("1　"+MarketSession.instance.newsHandler.getPendingContent());
			}
			title.isZscfProcessForeground();
		}
		JQuoteNewsTitle.setHeaderShown(title);
	}

	final JQuoteNewsTitle title;
}
