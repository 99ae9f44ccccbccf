/*
 * A Robolectric shadow of the context implementation whose validateServiceIntent does nothing, so
 * startService accepts intents that carry only an action, such as the one StartupTask sends.
 */
package net.renretix.tomato;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android accepts implicit service intents from apps that target below 21, as this one does;
 * Robolectric rejects them whatever the target. This shadow gives back the platform's rule.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowImplicitServiceContext extends ShadowContextImpl {

	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
