package cs.rcherz.data.competition;

import cs.rcherz.data.main.ServerData;

/**
 * The "info" part of a competition category.
 */
public class CompetitionCategoryInfo extends ServerData
{
}
