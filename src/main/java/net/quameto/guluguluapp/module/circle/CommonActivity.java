/*
 * Adds nothing to TitleBarActivity; all behavior comes from that parent.
 */
package net.quameto.guluguluapp.module.circle;

public class CommonActivity extends TitleBarActivity {
}
