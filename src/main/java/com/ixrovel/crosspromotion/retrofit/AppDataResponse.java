package com.ixrovel.crosspromotion.retrofit;

import java.util.ArrayList;

/** Cross-promotion data: the list of promoted apps and, per app, what its card shows. */
public class AppDataResponse {

    public static class AppData {
        private ArrayList<AppDataItem> appList;

        public ArrayList<AppDataItem> getAppList() { return appList; }

        public void setAppList(ArrayList<AppDataItem> appList) { this.appList = appList; }
    }

    /** One promoted app; gradientColors holds colours separated by "/". visited marks it as shown. */
    public static class AppDataItem {
        private String appName, appDetail, appUrl, iconUrl, bannerImageUrl, buttonColor, gradientColors, packageName;
        private boolean visited;

        public String getAppName() { return appName; }
        public String getAppDetail() { return appDetail; }
        public String getAppUrl() { return appUrl; }
        public String getIconUrl() { return iconUrl; }
        public String getBannerImageUrl() { return bannerImageUrl; }
        public String getButtonColor() { return buttonColor; }
        public String getGradientColors() { return gradientColors; }
        public String getPackageName() { return packageName; }
        public boolean isVisited() { return visited; }
        public void setVisited(boolean visited) { this.visited = visited; }
    }
}
