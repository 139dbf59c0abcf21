-- The gateway's message log: one row a message in (I) or out (O), written by LoggingHandler
-- through LoggingInsertor. GatewayHost creates the table when the database has not got it.
CREATE TABLE Tbl_simp_bill_msg_log (
    log_source_locn_id VARCHAR(128),
    log_timestamp TIMESTAMP NOT NULL,
    log_transmission_id VARCHAR(64),
    log_msg_direction_cde CHAR(1) NOT NULL,
    log_msg_encrypted_ind VARCHAR(16) NOT NULL,
    log_message_content CLOB
)
