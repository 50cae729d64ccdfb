/*
 * Makes the LOG helpers, such as d and e, callable under the Logging name.
 */
package com.brirelia.kdrama;

import com.brirelia.kdrama.util.LOG;

public class Logging extends LOG {
}
