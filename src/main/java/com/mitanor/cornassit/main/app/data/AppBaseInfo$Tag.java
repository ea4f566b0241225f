package com.mitanor.cornassit.main.app.data;

import java.io.Serializable;

/**
 * Serializable because Detail serializes a list of these.
 */
public class AppBaseInfo$Tag implements Serializable {
        private static final long serialVersionUID = 1L;
        public String tagname;
        public String tagcolor;
    }
