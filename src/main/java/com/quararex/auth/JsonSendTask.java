package com.quararex.auth;

import org.json.JSONObject;

 final class JsonSendTask implements Runnable {
        final String name;
        final String opName;
        final boolean needUi;
        final JSONObject payload;

        JsonSendTask(String name,String opName,boolean needUi,JSONObject payload) {
            this.name = name;
            this.opName = opName;
            this.needUi = needUi;
            this.payload = payload;
        }

		@Override
		public void run() {
			AutoTestSender.send(name, opName,needUi, payload);
		}
    }
