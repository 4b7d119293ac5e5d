package com.garvarix.demo.j2native;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Layout helper shared by the demo pages.
 */
public class Util {

    /**
     * Adds component to container, which must use GridBagLayout, in the given cell. Fill comes
     * before anchor here, unlike the GridBagConstraints constructor; internal padding is 0.
     */
    public static void constrain(Container container, Component component,
                                 int grid_x, int grid_y, int grid_width, int grid_height,
                                 int fill, int anchor, double weight_x, double weight_y,
                                 int top, int left, int bottom, int right) {
        // The GridBagConstraints constructor takes anchor before fill, so the two are swapped into
        // place here.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(grid_x, grid_y,
                grid_width, grid_height, weight_x, weight_y, anchor, fill,
                new Insets(top, left, bottom, right), 0, 0);
        ((GridBagLayout) container.getLayout()).setConstraints(component, gridBagConstraints);
        // The constraints are set before the add, so the component is laid out with them from the
        // start.
        container.add(component);
    }
}
