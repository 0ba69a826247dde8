package com.elvano.sdk.gtarcade.common.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether a page's pending request may still act on its result.
 */
public class AutomicBoolean extends AtomicBoolean {
}
