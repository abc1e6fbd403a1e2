/*
 * Deletes the SessionStore entry for the sessionKey reached through the owner's owner, when run.
 */
package com.quararex.auth;

class EKeySerialCleaner implements Runnable
{
    final EKeyCancelListener owner;

    EKeySerialCleaner(EKeyCancelListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
    	 SessionStore.remove(this.owner.owner.sessionKey);
    }
}
