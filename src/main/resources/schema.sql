CREATE TABLE IF NOT EXISTS Person (
  oid DECIMAL(19,0) PRIMARY KEY,
  version INTEGER NOT NULL,
  login VARCHAR(32),
  password VARCHAR(32),
  firstname VARCHAR(32),
  lastname VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS Disc (
  oid DECIMAL(19,0) PRIMARY KEY,
  version INTEGER NOT NULL,
  title VARCHAR(32),
  artist VARCHAR(32),
  genre VARCHAR(32),
  owner DECIMAL(19,0),
  isLiked BOOLEAN
);
