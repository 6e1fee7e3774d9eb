/*
 * Stand-in (see README "Stand-ins"): a javax.smartcardio provider giving one virtual eID card
 * reader in place of a real PC/SC reader. Its card is present while the specimen card's data file
 * (VirtualCard) exists. The eID start commands select it with
 * -Djava.security.properties=stubs/card/virtual-eid.security.
 */
package be.lorretia.eid.virtual;

import java.security.Provider;
import java.util.Collections;
import java.util.List;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardNotPresentException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactorySpi;

/**
 * TerminalFactory type "VirtualEid": one reader, "Virtual eID reader", that can connect to the
 * virtual card. The card answers no APDU: the virtual card library reads its data file instead.
 */
public final class VirtualTerminalProvider extends Provider {

	private static final long serialVersionUID = 1L;
	public static final String TYPE = "VirtualEid";

	public VirtualTerminalProvider() {
		super(TYPE, "1.0", "Virtual eID card reader");
		put("TerminalFactory." + TYPE, Factory.class.getName());
	}

	public static final class Factory extends TerminalFactorySpi {

		private static final CardTerminal READER = new Reader();

		public Factory(Object params) {
		}

		@Override
		protected CardTerminals engineTerminals() {
			return new CardTerminals() {
				@Override
				public List<CardTerminal> list(State state) {
					boolean present = VirtualCard.isInserted();
					boolean listed = state == State.ALL || state == State.CARD_PRESENT && present
							|| state == State.CARD_ABSENT && !present;
					return listed ? List.of(READER) : Collections.emptyList();
				}

				@Override
				public boolean waitForChange(long timeout) throws CardException {
					return READER.isCardPresent() ? !READER.waitForCardAbsent(timeout) : READER.waitForCardPresent(timeout);
				}
			};
		}
	}

	private static final class Reader extends CardTerminal {

		@Override
		public String getName() {
			return "Virtual eID reader";
		}

		@Override
		public Card connect(String protocol) throws CardException {
			if (!"T=0".equals(protocol) && !"T=1".equals(protocol) && !"*".equals(protocol)) {
				throw new IllegalArgumentException("Unsupported protocol " + protocol);
			}
			if (!isCardPresent()) {
				throw new CardNotPresentException("No card in " + getName());
			}
			final String used = "*".equals(protocol) ? "T=0" : protocol;
			return new Card() {
				@Override
				public ATR getATR() {
					return new ATR(new byte[] { 0x3B, 0x00 });
				}

				@Override
				public String getProtocol() {
					return used;
				}

				@Override
				public CardChannel getBasicChannel() {
					// This stub's card throws here, unlike a javax.smartcardio Card, which gives
					// its basic channel while connected.
					throw new IllegalStateException("The virtual card answers no APDU");
				}

				@Override
				public CardChannel openLogicalChannel() throws CardException {
					throw new CardException("The virtual card answers no APDU");
				}

				// Exclusive access is a no-op in this stub, unlike a javax.smartcardio Card, which
				// takes exclusive access to the card.
				@Override
				public void beginExclusive() {
				}

				@Override
				public void endExclusive() {
				}

				@Override
				public byte[] transmitControlCommand(int controlCode, byte[] command) throws CardException {
					throw new CardException("The virtual card answers no APDU");
				}

				@Override
				public void disconnect(boolean reset) {
				}
			};
		}

		@Override
		public boolean isCardPresent() {
			return VirtualCard.isInserted();
		}

		@Override
		public boolean waitForCardPresent(long timeout) throws CardException {
			return waitFor(true, timeout);
		}

		@Override
		public boolean waitForCardAbsent(long timeout) throws CardException {
			return waitFor(false, timeout);
		}

		/**
		 * A negative timeout is not checked here and waits like zero (indefinitely), unlike
		 * javax.smartcardio, which throws IllegalArgumentException for it.
		 */
		private boolean waitFor(boolean present, long timeout) throws CardException {
			long end = System.currentTimeMillis() + timeout;
			while (isCardPresent() != present) {
				if (timeout > 0 && System.currentTimeMillis() >= end) {
					return false;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					throw new CardException(e);
				}
			}
			return true;
		}
	}
}
