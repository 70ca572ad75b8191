// Stand-in for the transit agency's service-alerts web page: one alert block per line of the
// classpath resource /alerts.tsv (updated<TAB>description), with the classes the app's scraper selects.
package servers;

import java.util.Map;

final class AlertsServer {
    private AlertsServer() {
    }

    static String answer(Map<String, String> query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html>\n<head><meta charset=\"utf-8\">"
                + "<title>Service Alerts</title></head>\n<body>\n<h1>Service Alerts</h1>\n");
        for (String[] row : StandInServers.readTsv("/alerts.tsv")) {
            String updated = row[0].trim();
            String description = row.length > 1 ? row[1].trim() : "";
            html.append("<div class=\"alert-content\">\n  <p class=\"veh-replace\">")
                    .append(StandInServers.escape(description))
                    .append("</p>\n  <p class=\"alert-updated\">")
                    .append(StandInServers.escape(updated))
                    .append("</p>\n</div>\n");
        }
        return html.append("</body>\n</html>\n").toString();
    }
}
