// A plain stand-in for the Windows host (not the real API), written for this demo.
package winstandin;

import com.garvarix.j2native.Argument;

/**
 * One Windows function of the stand-in; it works directly on the caller's arguments.
 */
public interface StandInFunction {
    void invoke(Argument returnValue, Argument[] args);
}
