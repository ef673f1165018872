/*
 * Runs on a worker thread started by FacePageFragment.initData: it reads the package's emoji list
 * and posts it to the fragment's handler under code 74599, the only code FacePageHandler acts on.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Message;

import com.ixdetec.baseframe.utils.Logger;

/**
 * 以线程获取当前表情包的表情列表并发送给handler
 */
class EmojiListLoader implements Runnable {
	final FacePageFragment facePage;

	EmojiListLoader(FacePageFragment facePage) {
		this.facePage = facePage;
	}

	@Override
	public void run() {

		if (facePage.emojiPackage == null) {
			return;
		}
		// 新建message存入obj 存入handler
		Message msg = new Message();
		msg.what = 74599;
		msg.obj = facePage.emojiPackage.getEmojis();
		facePage.handler.sendMessage(msg);
		Logger.debug("FaceFragment sendMessage -----ssss" + facePage.emojiPackage.getName());
	}
}
