/*
 * WelcomeActivity under its own class name, which BaseFragment starts when no user is signed in.
 */
package com.quararex.guess;

public class SingleInstanceWelcomeActivity extends WelcomeActivity {

}
