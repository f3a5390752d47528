/*
 * Implements AppDatabase on Room: it builds the SQLite open helper that creates, checks and drops
 * seven tables at schema version 22, sets up change tracking on those tables, and hands out one
 * lazily built DAO object per DAO interface. When the file is opened, RoomOpenHelper calls back
 * into the delegate below. A new file gets createAllTables then onCreate. A file at another
 * version gets migrations, or dropAllTables plus createAllTables. Then onValidateSchema and onOpen
 * run. The seven table names are repeated in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so renaming or adding a table means editing every
 * one of those in step.
 */
package com.obratia.xtudr.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obratia.xtudr.dao.AccionesDao;
import com.obratia.xtudr.dao.AccionesDao_Impl;
import com.obratia.xtudr.dao.ConversationDao;
import com.obratia.xtudr.dao.ConversationDao_Impl;
import com.obratia.xtudr.dao.FavoritosDao;
import com.obratia.xtudr.dao.FavoritosDao_Impl;
import com.obratia.xtudr.dao.GridUserDao;
import com.obratia.xtudr.dao.GridUserDao_Impl;
import com.obratia.xtudr.dao.MePonesDao;
import com.obratia.xtudr.dao.MePonesDao_Impl;
import com.obratia.xtudr.dao.UserDao;
import com.obratia.xtudr.dao.UserDao_Impl;
import com.obratia.xtudr.dao.VisitasDao;
import com.obratia.xtudr.dao.VisitasDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is written at most once, inside its getter's synchronized
  // block. Volatile makes that write visible to threads that read the field on the unlocked fast
  // path.
  private volatile UserDao _userDao;

  private volatile FavoritosDao _favoritosDao;

  private volatile AccionesDao _accionesDao;

  private volatile MePonesDao _mePonesDao;

  private volatile VisitasDao _visitasDao;

  private volatile GridUserDao _gridUserDao;

  private volatile ConversationDao _conversationDao;

  // RoomDatabase calls this once during init with the builder's configuration. The returned helper
  // does not open the file itself; the delegate callbacks below only run when a readable or
  // writable database is first requested.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 22 passed to the delegate is the schema version stored in the file. If the stored
    // version differs, RoomOpenHelper looks for migrations in config. Only when none cover the gap
    // and destructive fallback is allowed does it call dropAllTables followed by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(22) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The single-column INTEGER primary key user_id becomes SQLite's rowid alias, and
        // user_token may never be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`user_id` INTEGER NOT NULL, `user_token` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
        // Every column name, type and NOT NULL flag here must match the favoritos map in
        // onValidateSchema exactly, or a freshly created file would fail its own check. profile_id
        // is TEXT and the sole primary key, so two rows can never share a profile_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favoritos` (`user_nickname` TEXT NOT NULL, `user_image_thumb` TEXT NOT NULL, `user_image_large` TEXT NOT NULL, `user_status` TEXT NOT NULL, `user_distance` TEXT, `user_last_seen` TEXT NOT NULL, `user_condition` TEXT, `user_body` TEXT, `user_age` INTEGER NOT NULL, `user_weight` TEXT, `user_height` TEXT, `user_ethnicy` TEXT, `user_role` TEXT, `user_safe` TEXT, `profile_id` TEXT NOT NULL, `oculta_distancia` TEXT NOT NULL, `validado` INTEGER NOT NULL, `profilepro` INTEGER NOT NULL, `incidental` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
        // Keyed by the TEXT column usuario_id, so the table holds at most one row per usuario_id
        // value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `acciones_info` (`usuario_id` TEXT NOT NULL, `visitasmes` TEXT NOT NULL, `diasregistrado` TEXT NOT NULL, `tipocuenta` TEXT NOT NULL, `safecontent` INTEGER NOT NULL, PRIMARY KEY(`usuario_id`))");
        // mepones and visitas have identical column lists. They differ from favoritos in two ways:
        // user_status is nullable, and activity_created and niceTime appear where favoritos has
        // oculta_distancia, validado and profilepro.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mepones` (`user_nickname` TEXT NOT NULL, `user_image_thumb` TEXT NOT NULL, `user_image_large` TEXT NOT NULL, `user_status` TEXT, `user_distance` TEXT, `user_last_seen` TEXT NOT NULL, `user_condition` TEXT, `user_body` TEXT, `user_age` INTEGER NOT NULL, `user_weight` TEXT, `user_height` TEXT, `user_ethnicy` TEXT, `user_role` TEXT, `user_safe` TEXT, `profile_id` TEXT NOT NULL, `activity_created` TEXT NOT NULL, `incidental` INTEGER NOT NULL, `niceTime` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `visitas` (`user_nickname` TEXT NOT NULL, `user_image_thumb` TEXT NOT NULL, `user_image_large` TEXT NOT NULL, `user_status` TEXT, `user_distance` TEXT, `user_last_seen` TEXT NOT NULL, `user_condition` TEXT, `user_body` TEXT, `user_age` INTEGER NOT NULL, `user_weight` TEXT, `user_height` TEXT, `user_ethnicy` TEXT, `user_role` TEXT, `user_safe` TEXT, `profile_id` TEXT NOT NULL, `activity_created` TEXT NOT NULL, `incidental` INTEGER NOT NULL, `niceTime` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
        // Same columns and NOT NULL flags as favoritos, only with profile_id listed first. Order
        // does not matter to validation, because TableInfo keys columns by name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `grid_user_table` (`profile_id` TEXT NOT NULL, `user_nickname` TEXT NOT NULL, `user_image_thumb` TEXT NOT NULL, `user_image_large` TEXT NOT NULL, `user_status` TEXT NOT NULL, `user_distance` TEXT, `user_last_seen` TEXT NOT NULL, `user_condition` TEXT, `user_body` TEXT, `user_age` INTEGER NOT NULL, `user_weight` TEXT, `user_height` TEXT, `user_ethnicy` TEXT, `user_role` TEXT, `user_safe` TEXT, `oculta_distancia` TEXT NOT NULL, `validado` INTEGER NOT NULL, `profilepro` INTEGER NOT NULL, `incidental` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
        // One row per conv_id. Every column is NOT NULL, so inserts must supply all eleven values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`conv_id` TEXT NOT NULL, `message_nickname` TEXT NOT NULL, `message_image_thumb` TEXT NOT NULL, `message_large_thumb` TEXT NOT NULL, `message_modified` TEXT NOT NULL, `message_status` TEXT NOT NULL, `message_unread` INTEGER NOT NULL, `message_dest` TEXT NOT NULL, `ultimo_texto` TEXT NOT NULL, `incidental` INTEGER NOT NULL, `niceTime` TEXT NOT NULL, PRIMARY KEY(`conv_id`))");
        // Room's bookkeeping table holds a single row with id 42, storing the identity string. On
        // each open RoomOpenHelper reads it back and compares it with the identity passed at the
        // end of the delegate. On a mismatch it throws instead of opening.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This literal must equal the first string after the delegate below. INSERT OR REPLACE
        // keeps the table at one row even if createAllTables runs again after a destructive reset.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2a3ecf1ab7ecd794a0aeba255d2aeaa')");
      }

      // Runs only on a destructive reset. It drops the seven data tables but leaves
      // room_master_table, whose row createAllTables then overwrites.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `user_table`");
        db.execSQL("DROP TABLE IF EXISTS `favoritos`");
        db.execSQL("DROP TABLE IF EXISTS `acciones_info`");
        db.execSQL("DROP TABLE IF EXISTS `mepones`");
        db.execSQL("DROP TABLE IF EXISTS `visitas`");
        db.execSQL("DROP TABLE IF EXISTS `grid_user_table`");
        db.execSQL("DROP TABLE IF EXISTS `conversations`");
        // mCallbacks stays null when the builder registered no callbacks. The indexed loop calls
        // each one in registration order, and only after every table is already gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Called only for a file that had no schema, right after createAllTables, so callbacks here
      // can already insert seed rows into the seven tables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase must be assigned before the tracker starts, because the tracker and the DAOs
        // use this open connection.
        mDatabase = db;
        // Sets up the tracker on this connection before user onOpen callbacks run, so writes made
        // inside those callbacks are already observed.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers before migrations touch the tables. None of the
        // seven tables created here is an FTS table, so onPostMigrate has nothing to recreate and
        // stays empty.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs after creation or migration. For each table in turn it builds the expected TableInfo
      // from the entity definition, reads the real one from the file with TableInfo.read, and
      // compares them. The first mismatch returns false with an Expected/Found text that
      // RoomOpenHelper turns into an exception. Later tables are then not checked, so only one bad
      // table is reported per failure.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The Column arguments are name, affinity, notNull, primary-key position, default value
        // and origin. Here user_id is ("INTEGER", true, 1), so it is not null and the first
        // primary-key column. user_token's 0 means it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUserTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("user_token", new TableInfo.Column("user_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected for any table, so all these sets are built
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        // For example, if an older file had user_token without NOT NULL, the read column reports
        // notNull false, equals fails, and opening stops with both descriptions in the message.
        if (!_infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.obratia.xtudr.entities.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // The 19 only sizes the map. It matches the nineteen put calls that follow, which mirror
        // the nineteen columns in the favoritos CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFavoritos = new HashMap<String, TableInfo.Column>(19);
        _columnsFavoritos.put("user_nickname", new TableInfo.Column("user_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_image_thumb", new TableInfo.Column("user_image_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_image_large", new TableInfo.Column("user_image_large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_status is notNull true for favoritos and grid_user_table but false for mepones and
        // visitas. Each map has to keep its own table's flag.
        _columnsFavoritos.put("user_status", new TableInfo.Column("user_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_distance", new TableInfo.Column("user_distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_last_seen", new TableInfo.Column("user_last_seen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_condition", new TableInfo.Column("user_condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_body", new TableInfo.Column("user_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_age", new TableInfo.Column("user_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_weight", new TableInfo.Column("user_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_height", new TableInfo.Column("user_height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_ethnicy", new TableInfo.Column("user_ethnicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_role", new TableInfo.Column("user_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("user_safe", new TableInfo.Column("user_safe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 matches PRIMARY KEY(profile_id). A second key column would need
        // position 2 here and in the CREATE statement.
        _columnsFavoritos.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("oculta_distancia", new TableInfo.Column("oculta_distancia", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("validado", new TableInfo.Column("validado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("profilepro", new TableInfo.Column("profilepro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoritos.put("incidental", new TableInfo.Column("incidental", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoritos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoritos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoritos = new TableInfo("favoritos", _columnsFavoritos, _foreignKeysFavoritos, _indicesFavoritos);
        final TableInfo _existingFavoritos = TableInfo.read(db, "favoritos");
        if (!_infoFavoritos.equals(_existingFavoritos)) {
          return new RoomOpenHelper.ValidationResult(false, "favoritos(com.obratia.xtudr.entities.Favorito).\n"
                  + " Expected:\n" + _infoFavoritos + "\n"
                  + " Found:\n" + _existingFavoritos);
        }
        // Five columns, all not null. usuario_id is the TEXT primary key and safecontent is the
        // only INTEGER.
        final HashMap<String, TableInfo.Column> _columnsAccionesInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsAccionesInfo.put("usuario_id", new TableInfo.Column("usuario_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccionesInfo.put("visitasmes", new TableInfo.Column("visitasmes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccionesInfo.put("diasregistrado", new TableInfo.Column("diasregistrado", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccionesInfo.put("tipocuenta", new TableInfo.Column("tipocuenta", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccionesInfo.put("safecontent", new TableInfo.Column("safecontent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccionesInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccionesInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccionesInfo = new TableInfo("acciones_info", _columnsAccionesInfo, _foreignKeysAccionesInfo, _indicesAccionesInfo);
        final TableInfo _existingAccionesInfo = TableInfo.read(db, "acciones_info");
        if (!_infoAccionesInfo.equals(_existingAccionesInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "acciones_info(com.obratia.xtudr.entities.InfoAcion).\n"
                  + " Expected:\n" + _infoAccionesInfo + "\n"
                  + " Found:\n" + _existingAccionesInfo);
        }
        // Eighteen entries, identical to the visitas map further down. A column added to one of
        // these two entities would appear only in its own table's map and CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsMepones = new HashMap<String, TableInfo.Column>(18);
        _columnsMepones.put("user_nickname", new TableInfo.Column("user_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_image_thumb", new TableInfo.Column("user_image_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_image_large", new TableInfo.Column("user_image_large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable here to match the mepones CREATE statement, which omits NOT NULL on
        // user_status.
        _columnsMepones.put("user_status", new TableInfo.Column("user_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_distance", new TableInfo.Column("user_distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_last_seen", new TableInfo.Column("user_last_seen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_condition", new TableInfo.Column("user_condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_body", new TableInfo.Column("user_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_age", new TableInfo.Column("user_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_weight", new TableInfo.Column("user_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_height", new TableInfo.Column("user_height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_ethnicy", new TableInfo.Column("user_ethnicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_role", new TableInfo.Column("user_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("user_safe", new TableInfo.Column("user_safe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // activity_created and niceTime are both required TEXT columns in mepones and visitas,
        // unlike favoritos and grid_user_table.
        _columnsMepones.put("activity_created", new TableInfo.Column("activity_created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("incidental", new TableInfo.Column("incidental", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMepones.put("niceTime", new TableInfo.Column("niceTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMepones = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMepones = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMepones = new TableInfo("mepones", _columnsMepones, _foreignKeysMepones, _indicesMepones);
        final TableInfo _existingMepones = TableInfo.read(db, "mepones");
        if (!_infoMepones.equals(_existingMepones)) {
          return new RoomOpenHelper.ValidationResult(false, "mepones(com.obratia.xtudr.entities.MePonesRoom).\n"
                  + " Expected:\n" + _infoMepones + "\n"
                  + " Found:\n" + _existingMepones);
        }
        // Entry for entry the same as the mepones map; only the table name and the entity class in
        // the error text differ.
        final HashMap<String, TableInfo.Column> _columnsVisitas = new HashMap<String, TableInfo.Column>(18);
        _columnsVisitas.put("user_nickname", new TableInfo.Column("user_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_image_thumb", new TableInfo.Column("user_image_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_image_large", new TableInfo.Column("user_image_large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_status", new TableInfo.Column("user_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_distance", new TableInfo.Column("user_distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_last_seen", new TableInfo.Column("user_last_seen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_condition", new TableInfo.Column("user_condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_body", new TableInfo.Column("user_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_age", new TableInfo.Column("user_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_weight", new TableInfo.Column("user_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_height", new TableInfo.Column("user_height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_ethnicy", new TableInfo.Column("user_ethnicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_role", new TableInfo.Column("user_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("user_safe", new TableInfo.Column("user_safe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("activity_created", new TableInfo.Column("activity_created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("incidental", new TableInfo.Column("incidental", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVisitas.put("niceTime", new TableInfo.Column("niceTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVisitas = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVisitas = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVisitas = new TableInfo("visitas", _columnsVisitas, _foreignKeysVisitas, _indicesVisitas);
        final TableInfo _existingVisitas = TableInfo.read(db, "visitas");
        if (!_infoVisitas.equals(_existingVisitas)) {
          return new RoomOpenHelper.ValidationResult(false, "visitas(com.obratia.xtudr.entities.VisitasRoom).\n"
                  + " Expected:\n" + _infoVisitas + "\n"
                  + " Found:\n" + _existingVisitas);
        }
        // Built in the same order as the grid_user_table CREATE statement, profile_id first.
        // Insertion order has no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsGridUserTable = new HashMap<String, TableInfo.Column>(19);
        _columnsGridUserTable.put("profile_id", new TableInfo.Column("profile_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_nickname", new TableInfo.Column("user_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_image_thumb", new TableInfo.Column("user_image_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_image_large", new TableInfo.Column("user_image_large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_status notNull true, as in favoritos.
        _columnsGridUserTable.put("user_status", new TableInfo.Column("user_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_distance", new TableInfo.Column("user_distance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_last_seen", new TableInfo.Column("user_last_seen", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_condition", new TableInfo.Column("user_condition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_body", new TableInfo.Column("user_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_age", new TableInfo.Column("user_age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_weight", new TableInfo.Column("user_weight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_height", new TableInfo.Column("user_height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_ethnicy", new TableInfo.Column("user_ethnicy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_role", new TableInfo.Column("user_role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("user_safe", new TableInfo.Column("user_safe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("oculta_distancia", new TableInfo.Column("oculta_distancia", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("validado", new TableInfo.Column("validado", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("profilepro", new TableInfo.Column("profilepro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridUserTable.put("incidental", new TableInfo.Column("incidental", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGridUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGridUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGridUserTable = new TableInfo("grid_user_table", _columnsGridUserTable, _foreignKeysGridUserTable, _indicesGridUserTable);
        final TableInfo _existingGridUserTable = TableInfo.read(db, "grid_user_table");
        if (!_infoGridUserTable.equals(_existingGridUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "grid_user_table(com.obratia.xtudr.entities.GridUserEntity).\n"
                  + " Expected:\n" + _infoGridUserTable + "\n"
                  + " Found:\n" + _existingGridUserTable);
        }
        // Eleven columns for conversations, all not null, keyed by the TEXT column conv_id.
        final HashMap<String, TableInfo.Column> _columnsConversations = new HashMap<String, TableInfo.Column>(11);
        _columnsConversations.put("conv_id", new TableInfo.Column("conv_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_nickname", new TableInfo.Column("message_nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_image_thumb", new TableInfo.Column("message_image_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_large_thumb", new TableInfo.Column("message_large_thumb", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_modified", new TableInfo.Column("message_modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_status", new TableInfo.Column("message_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // message_unread is the table's only INTEGER column besides incidental.
        _columnsConversations.put("message_unread", new TableInfo.Column("message_unread", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("message_dest", new TableInfo.Column("message_dest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("ultimo_texto", new TableInfo.Column("ultimo_texto", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("incidental", new TableInfo.Column("incidental", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConversations.put("niceTime", new TableInfo.Column("niceTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConversations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConversations = new TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final TableInfo _existingConversations = TableInfo.read(db, "conversations");
        if (!_infoConversations.equals(_existingConversations)) {
          return new RoomOpenHelper.ValidationResult(false, "conversations(com.obratia.xtudr.entities.ConversationEntity).\n"
                  + " Expected:\n" + _infoConversations + "\n"
                  + " Found:\n" + _existingConversations);
        }
        // Reached only when all seven tables matched. A null message is fine because the helper
        // reads it only on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b2a3ecf1ab7ecd794a0aeba255d2aeaa", "dd484eaf2d645281bff2e526d71d6017");
    // A null config.name gives an in-memory database. Otherwise the name selects the database file
    // in the app's database directory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder, so a custom SupportSQLiteOpenHelper.Factory set there
    // replaces the platform SQLite helper without changing this code.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so both maps are empty and the tracker watches
    // only the listed tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the real table names exactly. Observers of a table left out here
    // would never be notified of writes to it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","favoritos","acciones_info","mepones","visitas","grid_user_table","conversations");
  }

  // Empties all seven tables but keeps their schema and the room_master_table row, so the next
  // open still passes the identity check.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so a failure partway rolls back every delete.
      // There are no foreign keys, so their order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `favoritos`");
      _db.execSQL("DELETE FROM `acciones_info`");
      _db.execSQL("DELETE FROM `mepones`");
      _db.execSQL("DELETE FROM `visitas`");
      _db.execSQL("DELETE FROM `grid_user_table`");
      _db.execSQL("DELETE FROM `conversations`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws. The row removal commits only if
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // Forces a full WAL checkpoint so the deleted pages are written back to the main file before
      // VACUUM. The returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction above leaves it open, and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation says it needs. Room uses
  // the map to check that every required converter was supplied on the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoritosDao.class, FavoritosDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccionesDao.class, AccionesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MePonesDao.class, MePonesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VisitasDao.class, VisitasDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GridUserDao.class, GridUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are declared, so the returned set is always empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Supplies no auto-migrations, so any version change has to be covered by migrations given on
  // the builder or by destructive fallback.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  // Double-checked locking: the unlocked read returns the cached DAO once it exists, and the
  // synchronized block builds at most one UserDao_Impl even if several threads arrive together.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock because another thread may have created the DAO between the
        // first null test and acquiring the monitor.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same lazy pattern as userDao, caching one FavoritosDao_Impl per database instance.
  @Override
  public FavoritosDao favoritosDao() {
    if (_favoritosDao != null) {
      return _favoritosDao;
    } else {
      synchronized(this) {
        if(_favoritosDao == null) {
          _favoritosDao = new FavoritosDao_Impl(this);
        }
        return _favoritosDao;
      }
    }
  }

  // Same lazy pattern, caching one AccionesDao_Impl.
  @Override
  public AccionesDao accionesDao() {
    if (_accionesDao != null) {
      return _accionesDao;
    } else {
      synchronized(this) {
        if(_accionesDao == null) {
          _accionesDao = new AccionesDao_Impl(this);
        }
        return _accionesDao;
      }
    }
  }

  // Same lazy pattern, caching one MePonesDao_Impl.
  @Override
  public MePonesDao mePonesDao() {
    if (_mePonesDao != null) {
      return _mePonesDao;
    } else {
      synchronized(this) {
        if(_mePonesDao == null) {
          _mePonesDao = new MePonesDao_Impl(this);
        }
        return _mePonesDao;
      }
    }
  }

  // Same lazy pattern, caching one VisitasDao_Impl.
  @Override
  public VisitasDao visitasDao() {
    if (_visitasDao != null) {
      return _visitasDao;
    } else {
      synchronized(this) {
        if(_visitasDao == null) {
          _visitasDao = new VisitasDao_Impl(this);
        }
        return _visitasDao;
      }
    }
  }

  // Same lazy pattern, caching one GridUserDao_Impl.
  @Override
  public GridUserDao gridUserDao() {
    if (_gridUserDao != null) {
      return _gridUserDao;
    } else {
      synchronized(this) {
        if(_gridUserDao == null) {
          _gridUserDao = new GridUserDao_Impl(this);
        }
        return _gridUserDao;
      }
    }
  }

  // Same lazy pattern, caching one ConversationDao_Impl. All these getters lock on this database
  // object, so they briefly serialize against each other only while a DAO is being built.
  @Override
  public ConversationDao conversationDao() {
    if (_conversationDao != null) {
      return _conversationDao;
    } else {
      synchronized(this) {
        if(_conversationDao == null) {
          _conversationDao = new ConversationDao_Impl(this);
        }
        return _conversationDao;
      }
    }
  }
}
