package com.mitanor.cornassit.main.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Extra details for AppBaseInfo.detail. The list objects must be serializable too for AppBaseInfo
 * to serialize.
 */
public class AppBaseInfo$Detail implements Serializable {
        private static final long serialVersionUID = 1L;
        
        public List<String> screenShots;
        public List<String> screenShotsLarge;
        public String description;
        
        public List<AppBaseInfo$Tag> tag;

        public String updateDescription;
        
        public String editorialReviews;
    }
