// Stand-in for the outside payment service's result (the service's SDK is not served by any
// registry and not rebuilt here): whether the order was paid, and the service's message.
package net.quameto.guluguluapp.module.pay;

public class PayResult {
	private final boolean paid;
	private final String message;

	public PayResult(boolean paid, String message) {
		this.paid = paid;
		this.message = message;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getMessage() {
		return message;
	}
}
