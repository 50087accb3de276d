/*
 * Holds the game's shared constants, a fixed-point sine table with the sinFixed and cosFixed
 * lookups, a string table read by index, per-level wave layouts, and a helper that reads or
 * replaces the single record of a named RecordStore. Everything is static; LAST_STAGE, FIRST_STAGE
 * and FRAME_COUNTER are the only non-final fields, so they act as mutable global state. The
 * lookups index their arrays directly, so callers must pass indices that lie inside the tables.
 */
import javax.microedition.rms.RecordStore;

public class GameConstants
{
  public static final boolean SOUND_ON = true;
  public static final boolean DEBUG_MODE = false;
  public static final byte MAX_ITEMS = 10;
  /**
   * PAGE_SIZE is defined as MAX_ITEMS, so both are 10 and change together.
   */
  public static final byte PAGE_SIZE = MAX_ITEMS;
  public static final byte STATE_PLAYING = 1;
  public static final byte STATE_MENU = 0;
  public static final byte ROUND_TIME = 12;

  public static final byte MODE_SINGLE = 0;
  public static final byte MODE_DOUBLE = 1;
  public static final byte MODE_TRIPLE = 2;

  public static final byte FIELD_ROWS = 6;
  public static final byte FIELD_COLS = 7;
  public static final byte TILE_SIZE = 8;
  public static final byte TILE_GAP = 9;
  public static final byte TILE_OFFSET = 10;
  public static final byte TILE_BORDER = 11;
  public static final byte DIR_UP = 3;
  public static final byte DIR_DOWN = 4;
  public static final byte DIR_SIDE = 5;

  public static final boolean FLAG_FULLSCREEN = false;
  public static final boolean FLAG_VIBRATE = false;
  public static final boolean FLAG_LOGGING = false;
  public static final boolean FLAG_VOID = true;
  public static final short ANGLE_LIMIT = 300;

  public static final byte PHASE_INTRO = 1;
  public static final byte SCORE_NONE = 0;
  public static final byte SCORE_LOW = 2;
  public static final byte SCORE_MID = 3;

  public static final byte PLAYER_ONE = 1;
  public static final byte PLAYER_NONE = 0;
  public static final byte PLAYER_TWO = 2;
  public static final byte PLAYER_LAST = 4;

  public static final byte ENEMY_SMALL = 6;
  public static final byte ENEMY_LARGE = 5;
  public static final byte ENEMY_BIG = 4;

  public static final byte BOSS_HEALTH = 30;
  public static final byte BOSS_SPEED = 5;
  public static final byte BOSS_PHASES = 4;

  public static final int HIGH_SCORE_LIMIT = 100;

  public static final byte LEVEL_COUNT = 13;
  public static final byte LEVEL_LAST = 14;
  public static final byte SPEED_SLOW = 5;
  public static final byte PHASE_BOSS1 = 5;

  /**
   * Not final, so it can change at run time; it starts at 3, the highest level getLevelLayout has
   * a layout for.
   */
  public static byte LAST_STAGE = 3;
  public static final byte DIFF_EASY = 0;
  public static final byte DIFF_NORMAL = 1;
  public static final byte DIFF_HARD = 2;
  public static final byte DIFF_EXPERT = 3;

  public static final boolean FLAG_HINTS = false;
  public static final boolean FLAG_TUTORIAL = true;

  /**
   * The world size is the screen size times 100 (176 x 208 pixels becomes 17600 x 20800), so world
   * coordinates count hundredths of a pixel and are divided by 100 for drawing.
   */
  public static final int SCREEN_HEIGHT = 208;
  public static final int WORLD_HEIGHT = 20800;
  public static final int SCREEN_WIDTH = 176;
  public static final int WORLD_WIDTH = 17600;

  // sine of 0..90 degrees, scaled by 10000
  private static final short[] SIN_TABLE = new short[]
          {0, 175, 349, 524, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079,
            2249, 2419, 2588, 2756, 2924, 3090, 3255, 3420, 3584, 3746, 3907,
            4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446, 5592,
            5736, 5878, 6018, 6156, 6293, 6428, 6561, 6691, 6820, 6947, 7071,
            7193, 7314, 7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192, 8290,
            8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205,
            9272, 9336, 9397, 9455, 9511, 9563, 9612, 9659, 9703, 9744, 9781,
            9816, 9848, 9877, 9902, 9925, 9945, 9962, 9976, 9986, 9994, 9998,
            10000};

  /**
   * Each entry is an index into STRINGS for getStrings; MENU_IDS selects the first six entries.
   */
  public static final byte[] MENU_IDS = {0, 1, 2, 3, 4, 5};
  public static final byte[] ENEMY_IDS = {8, 9, 10};
  public static final byte[] POWERUP_IDS = {12, 13, 14};
  public static final byte[] BONUS_IDS = {17, 28};

  public static final byte ICON_SIZE = 8;
  public static final byte ICON_SMALL = 7;
  public static final byte MENU_TEXT_X = 17;
  public static final byte MENU_TEXT_Y = 26;

  public static final byte HUD_MARGIN = 21;
  public static final byte HUD_HEIGHT = 4;
  public static final byte HUD_PADDING = 19;
  public static final byte HUD_SCALE = 25;

  public static final byte LIST_SPACING = 15;
  public static final byte LIST_ROWS = 11;
  public static final byte LIST_COLS = 16;

  public static final byte SPAWN_DELAY = 3;
  public static final byte SPAWN_MAX = 18;
  public static final byte SPAWN_MIN = 20;

  public static final short[][] LEVEL_TABLE =
  {
    {0, 0, 4, 0, 2, 0, 3},
    {0, 0, 4, 0, 5, 0, 7},
    {0, 0, 4, 0, 4, 141, 6}
  };

  /**
   * Not final; it starts at 1, the lowest level number getLevelLayout handles.
   */
  public static byte FIRST_STAGE = 1;
  public static final byte SAVE_MAX = 5;
  public static final byte SAVE_VERSION = 6;
  public static final byte SAVE_COUNT = 4;

  public static final byte LANG_EN = 1;
  public static final byte LANG_RU = 0;
  public static final byte LANG_NONE = 0;
  /**
   * LANG_DEFAULT equals LANG_EN, i.e. 1, while LANG_RU and LANG_NONE share the value 0 and cannot
   * be told apart by value.
   */
  public static final byte LANG_DEFAULT = LANG_EN;
  public static final byte STRINGS_ID_BASE = 10;
  public static final byte STRINGS_NULL = 11;
  public static final byte STRINGS_LONG = 12;
  public static final byte STRINGS_ELSE = 13;

  public static final byte OPTION_ONE = 2;
  /**
   * Each option is one more than the previous one, giving 2 through 9; OPTION_NINE leaves the
   * sequence at 100.
   */
  public static final byte OPTION_TWO = OPTION_ONE + 1;
  public static final byte OPTION_THREE = OPTION_TWO + 1;
  public static final byte OPTION_FOUR = OPTION_THREE + 1;
  public static final byte OPTION_FIVE = OPTION_FOUR + 1;
  public static final byte OPTION_SIX = OPTION_FIVE + 1;
  public static final byte OPTION_SEVEN = OPTION_SIX + 1;
  public static final byte OPTION_EIGHT = OPTION_SEVEN + 1;
  public static final byte OPTION_NINE = 100;

  /**
   * A non-final counter shared through the class; it starts at 0 and nothing in this class changes
   * it.
   */
  public static int FRAME_COUNTER = 0;

  /**
   * Entries are read only by position, through getString and getStrings. There are 29 entries,
   * indices 0 to 28, and several are empty.
   */
  private static final String[] STRINGS =
  {
  "Начать",
  "Продолжить",
  "Рейтинг",
  "Настройки",
  "Помощь",
  "Выход",
  "",  "Перевод: @example_user\n\nПоддержите проект!\nWMR кошелек:\n R000000000000.\n\n ICQ: 000000000.\n Управление:\n2: вверх\n8: вниз\n4: влево\n6: вправоt\n9: бомба \n   Supplied by A.B.C\n Компания разработчик:\nExample Studio.\nСайт:\n www.studio.example\nПомощь:\n support@studio.example.",
  "",
  "",
  "",
  "нажмите кнопку",
  "",
  "",
  "",
  "Этап пройден",
  "Назад",
  "Звук",
  "Подождите...",
  "Да",
  "Победа",
  "Введите имя",
  "",
  "",
  "",
  "ДА",
  "НЕТ",
  "",
  ""
  };

  /**
   * Maps the angle into the quarter-wave table by quadrant. Angles above 360 are first reduced
   * modulo 360, while 360 itself is kept and falls in the last branch. The angle must not be
   * negative, because a negative value gives an index above 90 and throws. Worked values: 0
   * returns SIN_TABLE[90] = 10000, 60 returns SIN_TABLE[30] = 5000, 120 returns -SIN_TABLE[30] =
   * -5000, and 200 returns -SIN_TABLE[70] = -9397.
   */
  public static final short sinFixed (int degrees)
  {
    if (degrees > 360) degrees %= 360;
    if (degrees < 180)
    {
      if (degrees < 90)
      {
        return SIN_TABLE[90 - degrees];
      } else
      {
        return (short) -SIN_TABLE[degrees - 90];
      }
    } else
    {
      if (degrees < 270)
      {
        return (short) -SIN_TABLE[270 - degrees];
      } else
      {
        return SIN_TABLE[degrees - 270];
      }
    }
  }

  /**
   * There is no bounds check, so an index outside 0..28 throws ArrayIndexOutOfBoundsException.
   */
  public static final String getString (final int index)
  {
    return STRINGS[index];
  }

  /**
   * Builds a new array of the same length, looking up STRINGS by each id in order. A null argument
   * gives null and an empty array gives an empty result; for MENU_IDS the result is entries 0 to
   * 5.
   */
  public static final String[] getStrings (final byte[] ids)
  {
    if (ids == null)
    {
      return null;
    } else
    {
      final String[] s = new String[ids.length];
      for (int i = 0; i < ids.length; i++)
      {
        s[i] = STRINGS[ids[i]];
      }
      return s;
    }
  }

  /**
   * Uses the same quadrant scheme as sinFixed but reads the table the other way: 0 returns
   * SIN_TABLE[0] = 0, 90 returns SIN_TABLE[90] = 10000, 150 returns SIN_TABLE[30] = 5000, and 300
   * returns -SIN_TABLE[60] = -8660. The angle must be zero or more, since a negative one indexes
   * below 0.
   */
  public static final short cosFixed (int degrees)
  {
    if (degrees > 360) degrees %= 360;
    if (degrees < 180)
    {
      if (degrees < 90)
      {
        return SIN_TABLE[degrees];
      } else
      {
        return SIN_TABLE[180 - degrees];
      }
    } else
    {
      if (degrees < 270)
      {
        return (short) -SIN_TABLE[degrees - 180];
      } else
      {
        return (short) -SIN_TABLE[360 - degrees];
      }
    }
  }

  /**
   * Builds a fresh array on each call, so the caller may change it freely. Levels 1, 2 and 3 have
   * 15, 11 and 12 waves, and any other level returns null. Every wave starts with a one-element
   * row followed by rows of three or four bytes, so readers must check each row's length. In each
   * level the last wave's first row is {5}.
   */
  public static byte[][][] getLevelLayout (int level)
  {
    byte[][][] waves = null;
    switch (level)
    {
      case 1:
        waves = new byte[][][]
        {
          {
            {5},
            {0, 1, 1},
            {1, 1, 2, 2},
          },
          {
            {1},
            {1, 2, 3},
          },
          {
            {6},
            {2, 1, 2},
            {3, 1, 2, 1},
            {4, 1, 4, 2},
            {5, 1, 3, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {2},
            {2, 1, 1},
          },
          {
            {1},
            {10, 1, 8},
          },
          {
            {6},
            {2, 1, 2},
            {3, 1, 2, 1},
            {4, 1, 4, 2},
            {5, 1, 3, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {2},
            {8, 2, 1},
          },
          {
            {3},
            {0, 2, 4},
          },
          {
            {6},
            {2, 1, 2},
            {3, 1, 2, 1},
            {4, 1, 4, 2},
            {5, 1, 3, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {4},
            {1, 1, 0},
          },
          {
            {6},
            {2, 1, 2},
            {3, 1, 2, 1},
            {4, 1, 4, 2},
            {5, 1, 3, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {2},
            {5, 1, 3},
          },
          {
            {2},
            {7, 1, 4},
          },
          {
            {6},
            {2, 1, 2},
            {3, 1, 2, 1},
            {4, 1, 4, 2},
            {5, 1, 3, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {5},
            {21, 1, 11},
          },
        };
          break;
        case 2:
          waves = new byte[][][]
        {
          {
            {3},
            {0, 1, 5},
          },
          {
            {2},
            {1, 1, 3},
          },
          {
            {2},
            {10, 1, 8},
          },
          {
            {2},
            {2, 1, 5},
            {3, 1, 2, 1},
            {4, 1, 1, 2},
            {5, 1, 0, 3},
            {6, 1, 5, 4},
            {7, 1, 2, 5},
          },
          {
            {2},
            {0, 1, 4},
          },
          {
            {2},
            {0, 1, 4},
          },
          {
            {2},
            {10, 1, 8},
          },
          {
            {2},
            {2, 1, 1},
            {3, 1, 2, 1},
            {4, 1, 5, 2},
            {5, 1, 4, 3},
            {6, 1, 1, 4},
            {7, 1, 2, 5},
          },
          {
            {2},
            {1, 1, 2},
          },
          {
            {2},
            {0, 1, 4},
          },
          {
            {5},
            {22, 1, 12},
          },
        };
          break;
          case 3:
            waves = new byte[][][]
            {
              {
                {3},
                {0, 1, 5},
              },
              {
                {1},
                {1, 10, 3},
              },
              {
                {2},
                {10, 1, 8},
              },
              {
                {3},
                {2, 1, 5},
                {3, 1, 2, 1},
                {4, 1, 1, 2},
                {5, 1, 3, 3},
                {6, 1, 4, 4},
                {7, 1, 5, 5},
              },
              {
                {2},
                {0, 1, 4},
              },
              {
                {2},
                {8, 1, 1},
              },
              {
                {2},
                {0, 10, 4},
              },
              {
                {2},
                {10, 1, 8},
              },
              {
                {2},
                {2, 1, 4},
                {3, 1, 5, 1},
                {4, 1, 1, 2},
                {5, 1, 3, 3},
                {6, 1, 2, 4},
                {7, 1, 4, 5},
              },
              {
                {2},
                {10, 1, 1},
              },
              {
                {2},
                {10, 1, 5},
              },
              {
                {5},
                {23, 1, 13},
              },
            };
            break;
      }
      return waves;
    }

    /**
     * Prints each message to standard output whenever it is called.
     */
    public static void log(final String str)
    {
      System.out.println(str);
    }

    /**
     * With get true, it reads record 1 into the returned array. With get false, it replaces the
     * store's content with data and always returns null. A write with null data returns null
     * before touching storage.
     */
    public static final byte[] accessRecord(final boolean get, final byte[] data,
      String path)
    {
      byte[] buf = null;
      if (data == null && !get)
      {
        return null;
      }
      try
      {
        // Deleting the store before a write leaves the reopened store empty, so addRecord creates
        // its first record, which RMS numbers 1, the id that reads fetch. A failed delete, for
        // example on a store that does not exist yet, is skipped.
        if (!get)
        {
          RecordStore.deleteRecordStore(path);
        }
      } catch (Exception ignored)
      {}
      // Every storage error is ignored; callers see only a null result. The store is still closed.
      RecordStore rs = null;
      try
      {
        rs = RecordStore.openRecordStore(path, true);
        // Reads also open the store with create set, so reading a name that has no store creates
        // an empty one and returns null. The setRecord branch below runs for a write only when the
        // delete failed and a record is still present.
        if (rs.getNumRecords() == 0)
        {
          if (!get)
          {
            rs.addRecord(data, 0, data.length);
          }
        } else
        {
          if (get)
          {
            buf = rs.getRecord(1);
          } else
          {
            rs.setRecord(1, data, 0, data.length);
          }
        }
        rs.closeRecordStore();
      } catch (Exception re)
      {
        try
        {
          if (rs != null)
          {
            rs.closeRecordStore();
          }
        } catch (Exception ignored)
        {}
      }
      return buf;
    }

  }
