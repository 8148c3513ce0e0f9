package com.dalnobex.event.filter;

import android.content.Context;
import android.util.SparseArray;

import com.dalnobex.event.R;
import com.dalnobex.event.enums.EnumMeetingStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter and sort choices of the lists, and the one that the open list applies. Each list of
 * choices also sets filtersAndSortBySections, the section headers between its groups.
 */
public final class FilterData {

    /** The applied choice's position in its list. */
    public static int selectedPosition = 0;
    /** The checked choices' positions, where a list takes several. */
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public static SparseArray<FilterSection> filtersAndSortBySections = new SparseArray<>();

    private FilterData() {
    }

    public static int getSelectedPosition() {
        return selectedPosition;
    }

    public static void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public static ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public static List<FilterModel> exhibitorFiltersArray(Context context) {
        String sortBy = context.getString(R.string.sort_by);
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel(sortBy, R.id.sort_by_type, context.getString(R.string.exhibitor_type), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_alphabet, context.getString(R.string.alphabetically), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_country, context.getString(R.string.country), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_product_category, context.getString(R.string.product_category), 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    /** The sessions list's sorts: by course, location (the list's default, index 1), date or track (the edition's). */
    public static List<FilterModel> sessionsFilterArray(Context context, int editionId) {
        String sortBy = context.getString(R.string.sort_by);
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel(sortBy, R.id.sort_by_course, context.getString(R.string.course), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_location, context.getString(R.string.location), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_date, context.getString(R.string.date), 0, false, true));
        list.add(new FilterModel(sortBy, R.id.sort_by_track, context.getString(R.string.track), 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    /** The speakers list's sorts: by name, or under their roles. */
    public static List<FilterModel> speakersFilterArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_role, "Role", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    public static List<FilterModel> productsFiltersArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_type, "Product type", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_product_category, "Product category", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_exhibitor, "Exhibitor", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    public static List<FilterModel> indexChoiceOffersFilterArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_recommendation, "Recommended", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_discount, "Discount", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    public static List<FilterModel> allPeopleFilterArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_recommendation, "Recommended", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_company, "Company", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    public static List<FilterModel> myProductsFiltersArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_product_category, "Product category", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    /** The leads list's sorts: by name, by date (last update, else creation) or by the user who added the lead. */
    public static List<FilterModel> leadsFilterArray() {
        List<FilterModel> list = new ArrayList<>();
        list.add(new FilterModel("Sort by", R.id.sort_by_alphabet, "Alphabetically", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_date, "Date", 0, false, true));
        list.add(new FilterModel("Sort by", R.id.sort_by_user, "User", 0, false, true));
        getFilterForCustomList(list);
        return list;
    }

    /** The meeting lists' filters in the order of the given counts. */
    public static List<FilterModel> meetingsFilters(Context context, int confirmed, int pending, int all, int rejected,
            int attended, int cancelled, int noShow, int withDraw, int cannotAttend, int asHost, int asInvitee,
            int asParticipant) {
        return meetingsFilters(context, new Integer[]{all, pending, confirmed, rejected, attended, cancelled, noShow,
                withDraw, cannotAttend, asHost, asInvitee, asParticipant});
    }

    /**
     * The meeting lists' filters: the statuses, then the roles; counts[i] is the count of the
     * status whose value is i, and each label is the status's own, which names it back.
     */
    public static List<FilterModel> meetingsFilters(Context context, Integer[] counts) {
        int[] ids = {R.id.filter_by_all, R.id.filter_by_pending, R.id.filter_by_confirmed, R.id.filter_by_rejected,
                R.id.filter_by_attended, R.id.filter_by_cancelled, R.id.filter_by_no_show, R.id.filter_by_with_draw,
                R.id.filter_by_cannot_attend, R.id.filter_by_role_as_host, R.id.filter_by_role_as_invitee,
                R.id.filter_by_role_as_participant};
        List<FilterModel> list = new ArrayList<>();
        for (EnumMeetingStatus status : EnumMeetingStatus.values()) {
            int i = status.getValue();
            String section = context.getString(i < EnumMeetingStatus.ROLE_AS_HOST.getValue() ? R.string.meeting_status : R.string.meeting_role);
            list.add(new FilterModel(section, ids[i], status.getString(), counts[i] == null ? 0 : counts[i], false, true));
        }
        getFilterForCustomList(list);
        return list;
    }

    /**
     * One section a run of choices with the same section title, keyed by its header's row; also
     * kept in filtersAndSortBySections.
     */
    public static SparseArray<FilterSection> getFilterForCustomList(List<FilterModel> list) {
        SparseArray<FilterSection> sections = new SparseArray<>();
        String title = null;
        for (int i = 0; i < list.size(); i++) {
            String sectionTitle = list.get(i).getSectionTitle();
            if (!sectionTitle.equals(title)) {
                title = sectionTitle;
                FilterSection section = new FilterSection(i, sectionTitle);
                section.setSectionedPosition(i + sections.size());
                sections.append(section.getSectionedPosition(), section);
            }
        }
        filtersAndSortBySections = sections;
        return sections;
    }
}
