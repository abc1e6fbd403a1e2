package com.quararex.auth;

import org.json.JSONObject;

 final class JsonSendTask implements Runnable {
        final String tag;
        final String category;
        final boolean flush;
        final JSONObject payload;

        JsonSendTask(String tag,String category,boolean flush,JSONObject payload) {
            this.tag = tag;
            this.category = category;
            this.flush = flush;
            this.payload = payload;
        }

		@Override
		public void run() {
			AutoTestSender.send(tag, category,flush, payload);
		}
    }
