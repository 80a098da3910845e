/*
 * Part of the hospital web API stand-in (see HospitalApi): the hospital's services, specialities
 * and contact page.
 */
package api;

import static api.HospitalApi.list;
import static api.HospitalApi.map;
import static api.HospitalApi.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HospitalInfo {

    private HospitalInfo() {
    }

    static void register(HospitalApi api) {
        // the services page; the app reads this answer from an array's first element
        api.on("mhservice", request -> {
            if (api.session(request) == null) {
                return List.of(HospitalApi.expired());
            }
            return List.of(reply("result", "true", "authorized", "true", "services_offered", api.data.get("services")));
        });

        // the contact page, in an array as well
        api.on("mcontact", request -> {
            if (api.session(request) == null) {
                return List.of(HospitalApi.expired());
            }
            return List.of(reply("result", "true", "authorized", "true", "contact_info", api.data.get("contact")));
        });

        // the specialities, with their description pages
        api.on("mspec", request -> {
            if (api.session(request) == null) {
                return HospitalApi.expired();
            }
            List<Object> spec = new ArrayList<>();
            for (Object o : list(api.data.get("specialities"))) {
                Map<String, Object> row = new LinkedHashMap<>(map(o));
                row.keySet().retainAll(List.of("recno", "title", "deptname", "description", "AboutSpeciality"));
                spec.add(row);
            }
            return reply("result", "true", "authorized", "true", "spec", spec);
        });
    }
}
