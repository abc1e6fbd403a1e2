package com.quararex.auth;

class UploadRunnable implements Runnable
{
    final ConfirmClickListener owner;

    UploadRunnable(ConfirmClickListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
    	 SessionStore.remove(this.owner.owner.sessionKey);
    }
}
